/*
 * Provides, through a cached instance, the key and field names used for a SIM id and a per-service
 * mapping of slot numbers. getInstance picks one of two subclasses by device model, or this base
 * class, which returns "sim_id" and "simId" and leaves slots unchanged.
 */
package unnamed;

public class SimIdProvider {
   private static SimIdProvider instance;

   /**
    * Not synchronized. The first instance created is cached and returned from then on, so model
    * checks run only once.
    */
   public static SimIdProvider getInstance() {
      if (instance != null) {
         return instance;
      }
      if (DeviceModelMatcher.matchesModel("")) {
         instance = new SimSlotSimIdProvider();
      } else if (DeviceModelMatcher.matchesModel("")) {
         instance = new SimnumSimIdProvider();
      } else {
         instance = new SimIdProvider();
      }
      return instance;
   }
   public String getSimIdKey() {
      return "sim_id";
   }

   public String getSimIdKeyFallback() {
      return "sim_id";
   }

   public String getSimIdField() {
      return "simId";
   }

   public String getSimIdFieldFallback() {
      return "simId";
   }

   /**
    * Identity mapping here; subclasses renumber slots per service type.
    */
   public int normalizeSlot(ServiceType serviceType, int slot) {
      return slot;
   }
   public int denormalizeSlot(ServiceType serviceType, int slot) {
      return slot;
   }
}
