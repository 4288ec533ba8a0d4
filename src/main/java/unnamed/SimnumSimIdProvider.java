/*
 * Uses "band" and "simnum" as keys and "simnum" and "phone" as fields, and renumbers slots per
 * service type. For calls, normalize maps 2 to 0 and anything else to 1, and denormalize maps 0 to
 * 2 and anything else to 1. For SMS and MMS, both directions map 1 to 0 and anything else to 1.
 * Example: call slot 0 denormalizes to 2, which normalizes back to 0.
 */
package unnamed;

class SimnumSimIdProvider extends SimIdProvider {
   @Override
   public String getSimIdKey() {
      return "band";
   }

   @Override
   public String getSimIdKeyFallback() {
      return "simnum";
   }

   @Override
   public String getSimIdField() {
      return "simnum";
   }

   @Override
   public String getSimIdFieldFallback() {
      return "phone";
   }

   @Override
   public int normalizeSlot(ServiceType serviceType, int slot) {
      switch (serviceType) {
      case CALL:
         switch (slot) {
         case 2:
            return 0;
         default:
            return 1;
         }
      case MMS:
      case SMS:
         switch (slot) {
         case 1:
            return 0;
         default:
            return 1;
         }
      }
      // Service types other than CALL, MMS and SMS pass through unchanged.
      return slot;
   }

   @Override
   public int denormalizeSlot(ServiceType serviceType, int slot) {
      switch (serviceType) {
      case CALL:
         switch (slot) {
         case 0:
            return 2;
         default:
            return 1;
         }
      case MMS:
      case SMS:
         switch (slot) {
         case 1:
            return 0;
         default:
            return 1;
         }
      }
      return slot;
   }
}
