/*
 * Turns server extras into an Android dialog and runs it as a MoPub interstitial. loadInterstitial
 * copies texts, URLs and a numeric action from the extras into fields. buildForStyle then picks a
 * builder: a plain AlertDialog for action 0 or any value other than 1 and 2, or a dialog inflated
 * from R.layout.ratewidget holding a PlusOneButton for 1 and 2. The plain builders report loaded
 * at once, or, when iconURL is given, only after IconLoadTask fetches the bitmap and iconCallback
 * reacts to it. showInterstitial relies on a finished load having filled dialogBuilder or dialog,
 * and onInvalidate clears them.
 */
package com.pelrorex.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.safedk.android.internal.partials.MoPubThreadBridge;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * Mediation adapter for MoPub to show in-App interstitial dialogs
 * Dialog options include an icon in the dialog
 * Dialog includes a rate widget based on Google +
 */
public class PelrorexCustomDialogInterstitial extends CustomEventInterstitial {

    /**
     * Shared preference name where the shown flags are stored
     */
    public static String preferencesName = "storedData";
    /**
     * Set by every builder. showInterstitial calls show() on it directly for any action other than
     * 1 and 2, so it must be non-null by then.
     */
    AlertDialog.Builder dialogBuilder;
    /**
     * Created only by the two rate widget builders and only when destURL is present. The plain
     * dialog styles never set it.
     */
    private AlertDialog dialog;
    String dismissText;
    String confirmText;
    String titleText;
    String messageText;
    String destUrl;
    String iconUrl;
    int annoStyle;
    /**
     * Drives both buildForStyle and showInterstitial. 0 gives the plain dialog plus a rateShown
     * flag, 1 the rate widget, 2 the rate widget with a link, and any other value the plain dialog
     * without a flag.
     */
    int action;
    Context context;
    /**
     * Filled only after a successful icon download. The iconCallback handlers read the bitmap back
     * from it.
     */
    ImageHolder iconHolder;
    CustomEventInterstitialListener listener;
    /**
     * Created by the plain dialog builders before the download starts, so it exists when
     * IconLoadTask finishes. onSecondAction means a bitmap arrived and onFirstAction means none
     * did.
     */
    public ActionListener iconCallback;

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        listener = customEventInterstitialListener;
        this.context = context;

        // Without extras nothing can be built, so the load fails before any field is read.
        if (serverExtras == null || serverExtras.isEmpty()) {
            customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        } else {
            dismissText = serverExtras.get("dismiss");
            confirmText = serverExtras.get("confirm");
            titleText = serverExtras.get("title");
            messageText = serverExtras.get("message");
            destUrl = serverExtras.get("destURL");
            iconUrl = serverExtras.get("iconURL");
            // Any exception falls back to 0, including the NumberFormatException that parseInt
            // throws for a missing extra, since get returns null.
            try {
                annoStyle = Integer.parseInt(serverExtras.get("annoStyle"));
            } catch (Exception e) {
                annoStyle = 0;
            }

            // action has no fallback, so a missing or non-numeric "action" extra fails the load.
            try {
                action = Integer.parseInt(serverExtras.get("action"));
            } catch (NumberFormatException e) {
                customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            }
            // Each builder ends the load by calling onInterstitialLoaded or onInterstitialFailed,
            // either now or after the icon download finishes.
            buildForStyle();
        }
    }

    @Override
    protected void onInvalidate() {
        // Once iconCallback is null, a late IconLoadTask result reaches neither callback branch,
        // so no loaded or failed report follows an invalidate.
        dialog = null;
        dialogBuilder = null;
        iconCallback = null;
    }

    @Override
    protected void showInterstitial() {
        // When buildRateWidget made no dialog, the listener still gets shown followed by
        // dismissed, so the ad cycle completes without any UI.
        if (action == 1) {
            if (dialog != null) {
                dialog.show();
                SharedPreferences prefs = context.getSharedPreferences(
                        preferencesName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Stores the flag under "didRateWidgetShow" in preferencesName. It is written only when
                // the widget was actually shown.
                editor.putBoolean("didRateWidgetShow", true);
                editor.commit();
                editor.apply();
                listener.onInterstitialShown();
            } else {
                listener.onInterstitialShown();
                listener.onInterstitialDismissed();
            }
        }  else if (action == 2) {
            // Same fallback as action 1, but no preference flag is written for this style.
            if (dialog != null) {
                dialog.show();
                listener.onInterstitialShown();
            }else {
                listener.onInterstitialShown();
                listener.onInterstitialDismissed();
            }
            
        } else {
            // Builder.show() creates and shows a new dialog on each call. This is how action 0 and
            // every unlisted action display, and it picks up an icon set on the builder after the
            // load.
            dialogBuilder.show();
            // Only action 0 writes rateShown. The matching dismissed callback comes later from the
            // dialog's button handlers, not from here.
            if (action == 0) {
                SharedPreferences prefs = context.getSharedPreferences(
                        preferencesName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("rateShown", true);
                editor.commit();
                editor.apply();
            }
            listener.onInterstitialShown();
        }

    }

    /**
     * Runs downloadIcon on a background thread and hands the result to showIcon on the main
     * thread, as AsyncTask does. Index 0 of the params array must hold the icon URL.
     */
    private class IconLoadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // The callers always pass a String[], so this cast holds.
            return downloadIcon((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showIcon((Bitmap) o);
        }

        /**
         * Any failure, such as a bad URL or a network error, is logged and yields null.
         * BitmapFactory.decodeStream also returns null for data it cannot decode, and either null
         * ends up in the failure branch of showIcon.
         */
        protected Bitmap downloadIcon(String... params) {
            String imageUrl = params[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(imageUrl).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return bitmap;
        }

        /**
         * A bitmap goes through applyIcon to iconCallback.onSecondAction, which sets the icon and
         * reports loaded. A null result goes to onFirstAction, which reports INTERNAL_ERROR.
         */
        protected void showIcon(Bitmap result) {
            if (result != null) {
                iconHolder = new ImageHolder();
                applyIcon(result, iconHolder);
            } else {
                if (iconCallback != null)
                    iconCallback.onFirstAction();
            }
        }
    }

    /**
     * Builds the action 0 dialog. Title and message are set only when present, the positive button
     * opens destURL through openDestination, and the negative button only reports dismissed.
     */
    private void buildDialogWithIcon() {

        // onSecondAction changes dialogBuilder after the load has started. This works because the
        // dialog is made from the builder later, in showInterstitial.
        iconCallback = new ActionListener() {
            @Override
            public void onSecondAction() {
               
                if (iconHolder != null && iconHolder.getImage() != null) {
                    dialogBuilder.setIcon(new BitmapDrawable(
                            context.getResources(), iconHolder.getImage()));
                    listener.onInterstitialLoaded();
                } else {
                    listener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
                }
            }

            @Override
            public void onFirstAction() {
                listener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
            }
        };

        dialogBuilder = new AlertDialog.Builder(context);

        if (titleText != null)
            dialogBuilder.setTitle(titleText);

        if (messageText != null)
            dialogBuilder.setMessage(messageText);

        if (confirmText != null) {
            dialogBuilder.setPositiveButton(confirmText,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onInterstitialClicked();
                            openDestination();
                        }
                    });
        } else {
            dialogBuilder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onInterstitialClicked();
                            listener.onInterstitialDismissed();
                        }
                    });
        }
        if (dismissText != null) {
            dialogBuilder.setNegativeButton(dismissText,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onInterstitialDismissed();
                        }
                    });
        } else {
            // Without a dismiss extra the label comes from the app string resource No_Thanks.
            dialogBuilder.setNegativeButton(context.getResources().getString(R.string.No_Thanks),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onInterstitialDismissed();
                        }
                    });
        }

        // With an icon URL the loaded or failed report waits for iconCallback. A failed download
        // therefore fails the whole load rather than showing the dialog without an icon.
        if (iconUrl != null) {
            try {

                MoPubThreadBridge.asyncTaskExecute(new IconLoadTask(), new String[] { iconUrl });
            } catch (Exception e) {
                listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        } else {
            listener.onInterstitialLoaded();

        }
    }

    /**
     * Builds the action 1 dialog from the ratewidget layout around a PlusOneButton for destURL.
     * Only one button stays active, and it just dismisses.
     */
    private void buildRateWidget() {

        View rateWidgetLayout = null;
        String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(inflater);
        if (rateWidgetLayout == null) {
            rateWidgetLayout = li.inflate(R.layout.ratewidget, null);
        }
        if (rateWidgetLayout != null && !rateWidgetLayout.isShown()) {
            // destURL is required because the PlusOneButton is initialized with it. Returning here
            // skips the onInterstitialLoaded call at the end, so the listener hears only the
            // failure.
            if (destUrl == null) {
                MoPubLog.e(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR
                        .toString());
                listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            } else {
                PlusOneButton mPlusOneButton = new PlusOneButton(context);
                mPlusOneButton.initialize(destUrl, 1);
                mPlusOneButton.setAnnotation(1);
                mPlusOneButton.setSize(3);
                LinearLayout layout = (LinearLayout) rateWidgetLayout
                        .findViewById(R.id.btnRateLayout);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(25, 25, 10, 10);
                mPlusOneButton.setLayoutParams(params);
                if (mPlusOneButton != null)
                    layout.addView(mPlusOneButton);

                // Title and message replace the layout's text only when longer than one character.
                // For example, a title of "A" leaves the layout's own title in place.
                if (titleText != null && titleText.length() > 1) {
                    TextView txtTitle = (TextView) rateWidgetLayout
                            .findViewById(R.id.txtTitle);
                    txtTitle.setText(titleText);
                }
                if (messageText != null && messageText.length() > 1) {
                    TextView txtMsg = (TextView) rateWidgetLayout
                            .findViewById(R.id.txtMsg);
                    txtMsg.setText(messageText);
                }

                // Here btnRateNow is the dismissing button and carries the dismiss text, or
                // No_Thanks when that extra is absent.
                Button rateNow = (Button) rateWidgetLayout
                        .findViewById(R.id.btnRateNow);
                if (dismissText != null) {
                    rateNow.setText(dismissText);
                } else {
                    rateNow.setText(R.string.No_Thanks);
                }
                rateNow.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The view sits in a custom title, not in an AlertDialog button slot that
                        // closes the dialog by itself, so the handler dismisses it explicitly.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        listener.onInterstitialDismissed();
                    }
                });
                Button btnOkThanks = (Button) rateWidgetLayout
                        .findViewById(R.id.btnNoThanks);
                // btnNoThanks is hidden and disabled, so this style offers a single visible
                // button.
                btnOkThanks.setVisibility(View.INVISIBLE);
                btnOkThanks.setEnabled(false);
                btnOkThanks.setText("OK");

                dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setCustomTitle(rateWidgetLayout);
                // Created here, not in showInterstitial, so that actions 1 and 2 show this stored
                // instance and can check it for null.
                dialog = dialogBuilder.create();
            }
        }
        // Also reached when the inflated view fails the check above; dialog then stays null and
        // showInterstitial takes its shown-then-dismissed path.
        listener.onInterstitialLoaded();
    }

    /**
     * Builds the action 2 dialog. It uses the same layout and PlusOneButton as buildRateWidget,
     * but btnRateNow opens destURL and btnNoThanks stays visible as the dismiss button.
     */
    private void buildRateWidgetWithLink() {

        View rateWidgetLayout = null;
        String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(inflater);
        if (rateWidgetLayout == null) {
            rateWidgetLayout = li.inflate(R.layout.ratewidget, null);
        }
        if (rateWidgetLayout != null && !rateWidgetLayout.isShown()) {

            if (destUrl == null) {
                MoPubLog.e(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR
                        .toString());
                listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            } else {
                PlusOneButton mPlusOneButton = new PlusOneButton(context);
                mPlusOneButton.initialize(destUrl, 1);
                mPlusOneButton.setAnnotation(1);
                mPlusOneButton.setSize(3);
                LinearLayout layout = (LinearLayout) rateWidgetLayout
                        .findViewById(R.id.btnRateLayout);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(25, 25, 10, 10);
                mPlusOneButton.setLayoutParams(params);
                if (mPlusOneButton != null)
                    layout.addView(mPlusOneButton);

                if (titleText != null && titleText.length() > 1) {
                    TextView txtTitle = (TextView) rateWidgetLayout
                            .findViewById(R.id.txtTitle);
                    txtTitle.setText(titleText);
                }
                if (messageText != null && messageText.length() > 1) {
                    TextView txtMsg = (TextView) rateWidgetLayout
                            .findViewById(R.id.txtMsg);
                    txtMsg.setText(messageText);
                }

                Button rateNow = (Button) rateWidgetLayout
                        .findViewById(R.id.btnRateNow);
                // Without confirm text btnRateNow keeps its label from the layout.
                if (confirmText != null) {
                    rateNow.setText(confirmText);
                }
                rateNow.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Clicked and dismissed both go to the listener before the viewer activity
                        // starts.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(destUrl));
                        listener.onInterstitialClicked();
                        listener.onInterstitialDismissed();
                        context.startActivity(intent);
                    }
                });
                Button btnOkThanks = (Button) rateWidgetLayout
                        .findViewById(R.id.btnNoThanks);
                // As with title and message, a one-character dismiss text leaves the layout label
                // unchanged.
                if (dismissText != null && dismissText.length() > 1) {
                    btnOkThanks.setText(dismissText);
                }

                btnOkThanks.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        listener.onInterstitialDismissed();
                    }
                });

                dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setCustomTitle(rateWidgetLayout);
                dialog = dialogBuilder.create();
            }
        }
        listener.onInterstitialLoaded();
    }

    /**
     * Builds the dialog for every action other than 0, 1 and 2. It matches buildDialogWithIcon
     * except that the positive button calls openDestinationFromDialog, and showInterstitial writes
     * no preference flag for it.
     */
    private void buildDialogWithNextAction() {
        iconCallback = new ActionListener() {
            @Override
            public void onSecondAction() {
               
                if (iconHolder != null && iconHolder.getImage() != null) {
                    dialogBuilder.setIcon(new BitmapDrawable(
                            context.getResources(), iconHolder.getImage()));
                    listener.onInterstitialLoaded();
                } else {
                    listener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
                }
            }

            @Override
            public void onFirstAction() {
                listener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
            }
        };
        dialogBuilder = new AlertDialog.Builder(context);
        if (titleText != null) {
            dialogBuilder.setTitle(titleText);
        }
        if (messageText != null) {
            dialogBuilder.setMessage(messageText);
        }
        if (confirmText != null) {
            dialogBuilder.setPositiveButton(confirmText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onInterstitialClicked();
                            openDestinationFromDialog();
                        }
                    });
        } else {
            dialogBuilder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onInterstitialClicked();
                            listener.onInterstitialDismissed();
                        }
                    });
        }
        if (dismissText != null) {
            dialogBuilder.setNegativeButton(dismissText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onInterstitialDismissed();
                        }
                    });
        } else {
            dialogBuilder.setNegativeButton(context.getResources().getString(R.string.No_Thanks),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onInterstitialDismissed();
                        }
                    });
        }
        // As in buildDialogWithIcon, the load result waits for the icon when an icon URL is
        // configured.
        if (iconUrl != null) {
            try {
                MoPubThreadBridge.asyncTaskExecute(new IconLoadTask(), new String[] { iconUrl });
            } catch (Exception e) {
                listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        } else {
            listener.onInterstitialLoaded();
        }
    }
    
    /**
     * Dispatches on action only. Texts and URLs must already be in the fields, which
     * loadInterstitial sets just before calling this.
     */
    private void buildForStyle() {
        switch(action) {
            case 0:
                buildDialogWithIcon();
                break;
            case 1:
                buildRateWidget();
                break;
            case 2:
                buildRateWidgetWithLink();
                break;
            // Negative numbers and values above 2 all land here.
            default:
                buildDialogWithNextAction();
                break;
        }
    }

    /**
     * The bitmap is stored before onSecondAction runs, because that handler reads it back from the
     * holder. The call is skipped once onInvalidate has cleared iconCallback.
     */
    public void applyIcon(Bitmap image, ImageHolder holder) {
        holder.setImage(image);
        if (iconCallback != null)
            iconCallback.onSecondAction();
    }

    /**
     * Reports dismissed before launching. When destURL is absent, only dismissed is reported and
     * nothing opens.
     */
    public void openDestination() {
        listener.onInterstitialDismissed();
        if (destUrl != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(destUrl));
            context.startActivity(intent);
        }
    }

    /**
     * Same steps as openDestination. It is used by the positive button of the dialog built for
     * actions outside 0 to 2.
     */
    public void openDestinationFromDialog() {
        listener.onInterstitialDismissed();
        if (destUrl != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(destUrl));
            context.startActivity(intent);
        }
    }
}
