/*
 * Shows app details in a bottom-sheet overlay for a store link that arrives either as shared text
 * (ACTION_SEND) or as a viewed URI (ACTION_VIEW). onCreate pulls a package id out of the intent.
 * If none is found it shows a toast and finishes; otherwise it queues showAppDetails on the bottom
 * sheet view. Dragging the sheet dims the background in step with the slide offset, and collapsing
 * the sheet ends the activity. Leaving the activity suppresses the pending transition animation.
 */
package net.torlatra.appsales;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.torlatra.appsales.base.BaseActivity2;

public class AppOverlayActivity extends BaseActivity2 {

    /**
     * Holds the extracted package id, not the whole link; it is set once in onCreate and read by
     * the posted Runnable.
     */
    private String appLink;

    @Override
    protected void onPremiumStatusChanged(boolean paywallContinue) {
        super.onPremiumStatusChanged(paywallContinue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_overlay);

        setupActivity(5, premium, true);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View view, float v) {
                // Slide offset 1 (fully expanded) gives alpha 0.5 and offset 0 gives 0, so the
                // backdrop fades out as the sheet is dragged down.
                overlayBackground.setAlpha(v*0.5f);
            }

            @Override
            public void onStateChanged(View view, int i) {
                // 4: sheet collapsed
                if(i == 4) finish();
            }
        });

        appLink = getAppLink(getIntent());
        if (appLink == null){
            Toast.makeText(this, R.string.unable_to_find_applink_returning, Toast.LENGTH_SHORT).show();
            finish();
        }else {
            // Posting to the bottom sheet view defers showAppDetails until the view's message
            // queue runs it, after onCreate has finished and the layout is attached, instead of
            // running it mid-setup.
            findViewById(R.id.bottomSheet).post(new Runnable() {
                @Override
                public void run() {
                    showAppDetails(appLink);
                }
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 for both animations removes the exit transition, so the overlay disappears
        // without a slide or fade.
        overridePendingTransition(0, 0);
    }

    private String getAppLink(Intent intent) {
        // Any action other than SEND or VIEW yields null, which makes onCreate show the toast and
        // finish.
        if (Intent.ACTION_SEND.equals(intent.getAction()))
            return getLinkFromSendIntent(intent);
        else if (Intent.ACTION_VIEW.equals(intent.getAction()))
            return getLinkFromViewIntent(intent);
        else return null;
    }

    private String getLinkFromViewIntent(Intent intent) {
        // Rebuilds the URI as scheme, colon and scheme-specific part, dropping any fragment, so
        // the regex sees the same shape it would find in shared text.
        String uriString = intent.getData().getScheme()+":"+intent.getData().getSchemeSpecificPart();
        return extractPackageId(uriString);
    }

    private String getLinkFromSendIntent(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        // A share without EXTRA_TEXT has nothing to search and returns null.
        if (sharedText != null)
            return extractPackageId(sharedText);
        return null;
    }

    private String extractPackageId(String correctMarket) {
        // The lookbehind requires one of the store details prefixes ending in "?id=". The id
        // itself is letters, digits, hyphens, underscores and dots, and the lookahead stops it at
        // "&", whitespace or a word boundary. For example "...?id=com.example.app&hl=en" yields
        // "com.example.app". Only the first match is used, and text with no match returns null.
        Pattern pattern = Pattern.compile("(?<=[http|https]://play.google.com/store/apps/details\\?id=|[http|https]://market.android.com/details\\?id=|market://details\\?id=)[a-zA-Z0-9\\-\\_\\.]{1,}(?=&|\\s|\\b)");
        Matcher matcher = pattern.matcher(correctMarket);
        if (matcher.find()) {
            return matcher.group();
        }
        else return null;
    }
}
