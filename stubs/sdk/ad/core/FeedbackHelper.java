/*
 * Replacement for the ad SDK's feedback helper: opens the store page to rate the game, or a mail
 * to the feedback address.
 */
package sdk.ad.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class FeedbackHelper {

    /** Where feedback mails go. */
    public static final String FEEDBACK_ADDRESS = "feedback@example.com";

    public static void showScoreGuide(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void sendEmail(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_ADDRESS)));
    }
}
