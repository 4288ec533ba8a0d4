// Stand-in for MediaTek's android.telephony.gemini.GeminiSmsManager (MTK Gemini framework), which
// sends messages over a chosen SIM slot. Only MTK firmware has it; here every send fails.
package android.telephony.gemini;

import android.app.PendingIntent;

import java.util.ArrayList;

public class GeminiSmsManager {

    public static void sendTextMessageGemini(String destinationAddress, String scAddress, String text,
            int simId, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        throw new UnsupportedOperationException("no MTK Gemini framework on this device");
    }

    public static void sendMultipartTextMessageGemini(String destinationAddress, String scAddress,
            ArrayList<String> parts, int simId, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents) {
        throw new UnsupportedOperationException("no MTK Gemini framework on this device");
    }
}
