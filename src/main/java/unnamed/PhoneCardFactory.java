/*
 * Picks one device-specific subclass on the first getInstance call and caches it in a static
 * field, so later calls return that same object. Each subclass can override the four settings-key
 * getters and the two slot-translation methods. Their base versions return "sub_id",
 * "subscription" and the slot unchanged.
 */
package unnamed;

import android.os.SystemProperties;
import android.text.TextUtils;

public class PhoneCardFactory {

    private static PhoneCardFactory instance;

    public static PhoneCardFactory getInstance() {
        if (PhoneCardFactory.instance != null) {
            return PhoneCardFactory.instance;
        }

        // Checks run top to bottom and the first match wins, so the ZTE brand test comes before
        // the "ZTE V955" model test, and a V955 whose brand reads zte gets ModeIdFullConfig.
        if (DeviceModelMatcher.matchesModel("Lenovo S680")) {
            PhoneCardFactory.instance = new SimSlotTypeConfig();
        } else if (isZteBrand()) {
            PhoneCardFactory.instance = new ModeIdFullConfig();
        } else if (DeviceModelMatcher.matchesModel(
                "K-Touch W619", 
                "K-Touch E619")) {
            PhoneCardFactory.instance = new SubscriptionDisplayConfig();
        } else if (DeviceModelMatcher.matchesModel("K-Touch W806+")) {
            PhoneCardFactory.instance = new SimTypeConfig();
        } else if (isHuaweiBrand()) {
            PhoneCardFactory.instance = new SubscriptionKeyConfig();
        } else if (DeviceModelMatcher.matchesModel(
                "GT-S7562",
                "GT-S7562i",
                "GT-I8262D",
                "GT-S7572")) {
            PhoneCardFactory.instance = new SimIdConfig();
        } else if (DeviceModelMatcher.matchesModel("MOT-XT788")) {
            PhoneCardFactory.instance = new SubSlotCardConfig();
        } else if (DeviceModelMatcher.matchesModel("XT685")) {
            PhoneCardFactory.instance = new SimTypeShiftConfig();
        } else if (DeviceModelMatcher.matchesModel("ZTE V955")) {
            PhoneCardFactory.instance = new ModeIdConfig();
        } else if (DeviceModelMatcher.matchesModel(
                "Lenovo A765e", 
                "Lenovo A580",
                "Lenovo S850e",
                "Lenovo S686")) {
            PhoneCardFactory.instance = new SimImsiConfig();
        } else {
            // Devices matching none of the checks get the base factory with its default keys and
            // identity mapping.
            PhoneCardFactory.instance = new PhoneCardFactory();
        }

        return PhoneCardFactory.instance;
    }

    private static boolean isHuaweiBrand() {
        String brand = SystemProperties.get("ro.product.brand");
        // Reads ro.product.brand and compares it trimmed and lower-cased, so " HUAWEI " matches;
        // an empty value gives false.
        return !TextUtils.isEmpty(brand) && "huawei".equals(brand.toLowerCase().trim());
    }

    private static boolean isZteBrand() {
        String brand = SystemProperties.get("ro.product.brand");
        return !TextUtils.isEmpty(brand) && "zte".equals(brand.toLowerCase().trim());
    }

    /**
     * Package-private so that only this package, including the subclasses chosen above, can create
     * instances.
     */
    PhoneCardFactory() {
    }

    /**
     * @return sub_id by default
     */
    public String getSubIdKey() {
        return "sub_id";
    }

    /**
     * @return sub_id by default
     */
    public String getSubIdKeyAlt() {
        return "sub_id";
    }

    /**
     * @return subscription by default
     */
    public String getSubscriptionKey() {
        return "subscription";
    }

    /**
     * @return subscription by default
     */
    public String getSubscriptionKeyAlt() {
        return "subscription";
    }

    /**
     * The base mapping is the identity for every service type: slot 1 stays 1 in both directions.
     */
    public int toGeminiSlot(ServiceType serviceType, int slot) {
        return slot;
    }

    public int fromGeminiSlot(ServiceType serviceType, int slot) {
        return slot;
    }
}
