/*
 * Returns true when android.os.Build.MODEL exactly equals one of the given strings, case included;
 * null or empty input gives false.
 */
package unnamed;

/**
 * Check current device modele with given models
 *
 */
public class DeviceModelMatcher {
    public static boolean matchesModel(String... models) {

        if (models == null || models.length == 0) {
            return false;
        }
        for (String model : models) {

            if (model.equals(android.os.Build.MODEL)) {

                return true;
            }
        }
        return false;
    }
}
