/*
 * Changes only the primary key to "sim_slot" and the fallback field to "simSlot"; the other names
 * and the slot mapping come from the base class.
 */
package unnamed;

class SimSlotSimIdProvider extends SimIdProvider {
   @Override
   public String getSimIdKey() {
      return "sim_slot";
   }

   @Override
   public String getSimIdFieldFallback() {
      return "simSlot";
   }
}
