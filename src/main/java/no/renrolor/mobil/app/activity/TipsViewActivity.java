/*
 * Lets the user write a text tip, attach photos or videos, optionally go anonymous and send it
 * with name, phone number and location. onCreate loads preferences and opens settings if no phone
 * number is stored, then starts a location request and wires the buttons. Attachments are kept as
 * paths in mediaFilePath next to thumbnail frames in the tips_images layout. Camera photos add
 * their path before the camera starts, while album picks and videos add theirs only after a
 * successful result. sendTips builds the sender details and hands text, coordinates, device id and
 * paths to TipsHelper, then closes the screen.
 */
package no.renrolor.mobil.app.activity;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.LinkedList;

import no.renrolor.mobil.app.R;
import no.renrolor.mobil.app.services.TipsLocationResultImpl;
import no.renrolor.mobil.app.util.ImageUtils;
import no.renrolor.mobil.app.util.TipsHelper;
import no.renrolor.mobil.commons.location.LocationHelper;
import no.renrolor.mobil.enums.TipsTypeEnum;

/**
 * Location updates are stopped in onPause and resumed in onResume, so coordinates only change
 * while the screen is visible.
 */
public class TipsViewActivity extends Activity {
    private static final String TAG = TipsViewActivity.class.getCanonicalName();

    /**
     * Set only through setAnonym from the anonymity dialog; when true, sendTips sends fixed
     * anonymous name and number strings and empty coordinates.
     */
    private boolean anonym;
    /**
     * Paths of attached media in the order they were added; removeImage removes the entry whose
     * index matches the clicked frame's position among the children of tips_images.
     */
    private LinkedList<String> mediaFilePath;
    private String name;
    private String tlf;
    /**
     * Hold the "not positioned" text from findLocation until the public setters overwrite them
     * with numbers.
     */
    private String locationLatitude;
    private String locationLongitude;
    private TipsLocationResultImpl locationResult;
    private LocationHelper locationHelper;
    /**
     * Target width passed to the bitmap decoding and video thumbnail helpers for every attached
     * thumbnail.
     */
    private static final int TIPS_IMAGE_WIDTH = 300;

    /**
     * Request codes that let onActivityResult tell camera, album and settings results apart.
     */
    private static final int CAMERA_PIC_REQUEST = 100;
    private static final int CAMERA_VIDEO_REQUEST = 101;
    private static final int SELECT_PICTURE = 102;
    private static final int SELECT_VIDEO = 103;
    private static final int EDIT_SETTINGS = 104;

    private SharedPreferences appPrefs;
    /**
     * True only after onPause removed updates, so the first onResume after onCreate does not
     * request location a second time.
     */
    private boolean locationUpdatesPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tipslayout);

        TextView title = (TextView) findViewById(R.id.headerTitle);
        title.setText(getResources().getString(R.string.title_tips));

        mediaFilePath = new LinkedList<String>();
        appPrefs = getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);

        // Missing key gives "", which counts as unset just like null and forces the settings
        // screen.
        tlf = appPrefs.getString("tipsersTelefonnummer", "");
        if (tlf == null || tlf.equals("")) {
            // om tlf ikke er satt i innstillingene så åpnes settings. Det er en nødvendig parameter
            showSettings(true);
        }

        showKeyboard();
        findLocation();
        addButtonListeners();
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent intent) {
        // showSettings hid the image strip, so it is shown again whatever the result; any result
        // other than OK leaves this screen, including when settings were opened from the info
        // button.
        if (reqCode == EDIT_SETTINGS) {
            findViewById(R.id.tips_images).setVisibility(View.VISIBLE);
            if (resultCode == RESULT_OK) {
                showKeyboard();
            } else {
                this.onBackPressed();
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                // The captured file's path was pushed in sendChooseIntent before the camera
                // started, so the last path is this photo and is not added again.
                if (reqCode == CAMERA_PIC_REQUEST) {
                    ImageView image = addImageToImageView();
                    String path = mediaFilePath.getLast();
                    image.setImageBitmap(ImageUtils.decodeSampledBitmapFromResource(path, TIPS_IMAGE_WIDTH));
                } else {
                    // The path is resolved from the returned Uri; a path already in the list is
                    // skipped, so the same file never gets two thumbnails or two entries.
                    if (reqCode == SELECT_PICTURE) {
                        String path = ImageUtils.getImagePathFromIntent(intent.getData(), getApplicationContext());
                        if (!mediaFilePath.contains(path)) {
                            ImageView image = addImageToImageView();
                            image.setImageBitmap(ImageUtils.decodeSampledBitmapFromResource(path, TIPS_IMAGE_WIDTH));
                            mediaFilePath.add(path);
                        }
                    } else {
                        // video val, henter thumb av videoen, resizer denne og setter den
                        String path = ImageUtils.getImagePathFromIntent(intent.getData(), getApplicationContext());
                        if (!mediaFilePath.contains(path)) {
                            ImageView image = addImageToImageView();
                            image.setImageBitmap((ImageUtils.createVideoThumbnail(path, TIPS_IMAGE_WIDTH)));
                            mediaFilePath.add(path);
                        }
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED && reqCode == CAMERA_PIC_REQUEST) {
                // dump siste element i mediaFilePath listen, bilde tas men avbrytes underveis
                mediaFilePath.removeLast();
            } else {
                // Any other failure or cancel only brings the keyboard back.
                showKeyboard();
            }
            // An empty list after a non-cancel result means nothing usable came back, so an error
            // toast is shown; a cancel stays silent.
            if (mediaFilePath.size() == 0) {
                if (resultCode != Activity.RESULT_CANCELED) {
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(R.string.feilmelding_fant_ikke_bilde_eller_video),
                            Toast.LENGTH_LONG
                    ).show();
                }
            } else {
                Log.i(TAG, "siste path lagt til: " + mediaFilePath.getLast());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null before findLocation has run.
        if (locationHelper != null) {
            locationHelper.removeUpdates();
            locationUpdatesPaused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts updates with the same result object only if onPause stopped them.
        if (locationHelper != null && locationUpdatesPaused) {
            locationUpdatesPaused = false;
            locationHelper.updateLocation(locationResult);
        }
    }

    @SuppressLint("NewApi")
    private ImageView addImageToImageView() {
        // Builds one frame: the padded thumbnail, a 40x40 close icon at the top right and a 60x60
        // touch area over it. The frame is appended to tips_images, and the empty ImageView is
        // returned for the caller to fill with a bitmap.
        RelativeLayout bilderamme = new RelativeLayout(this);
        ImageView tipsbilde = new ImageView(this);
        tipsbilde.setPadding(10, 10, 10, 10);

        bilderamme.addView(tipsbilde);

        // lukk-ikon
        ImageView deleteButtonImage = new ImageView(this);
        deleteButtonImage.setImageResource(R.drawable.ic_avbryt);
        RelativeLayout.LayoutParams deleteButtonImageParams = new RelativeLayout.LayoutParams(40, 40);
        deleteButtonImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        bilderamme.addView(deleteButtonImage,deleteButtonImageParams);

        // clickable
        RelativeLayout deleteButtonArea = new RelativeLayout(this);
        RelativeLayout.LayoutParams deleteButtonAreaParams = new RelativeLayout.LayoutParams(60, 60);
        deleteButtonAreaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        bilderamme.addView(deleteButtonArea,deleteButtonAreaParams);

        deleteButtonArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The touch area is a direct child of the frame, so its parent is the whole frame
                // that removeImage takes out.
                removeImage((RelativeLayout) v.getParent());
            }
        });

        LinearLayout ll = (LinearLayout) findViewById(R.id.tips_images);
        // legger til animasjoner kun på enheter over HoneyComb, disse blir for seige på eldre enheter
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            LayoutTransition transition = new LayoutTransition();
            transition.setDuration(200);
            ll.setLayoutTransition(transition);
        }
        ll.addView(bilderamme);

        hideKeyboard();

        // tips includer, bildeknapp settes til selected
        ((ImageButton) findViewById(R.id.buttonTipsPhoto)).setSelected(true);

        return tipsbilde;
    }

    private void addButtonListeners() {
        addSendTipsButton();

        final ImageButton btnPhoto = (ImageButton) findViewById(R.id.buttonTipsPhoto);
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot open another chooser; showChoosePhotoDialog
                // enables it again on selection or cancel.
                btnPhoto.setEnabled(false);
                showChoosePhotoDialog();
            }
        });

        final Activity activity = this;
        final ImageButton btnAnonymize = (ImageButton) findViewById(R.id.buttonTipsAnonymize);
        btnAnonymize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Positive sets anonymity on; negative and cancel both set it off, so closing the
                // dialog also clears an earlier anonymous choice.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(getResources().getString(R.string.anonymt_tips_title));
                builder.setMessage(getResources().getString(R.string.anonymt_tips_message));
                builder.setCancelable(true);
                builder.setPositiveButton("Anonym", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int id) {
                        setAnonym(true);
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setAnonym(false);
                    }
                });
                builder.setNegativeButton("Nei", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        setAnonym(false);
                    }
                });
                builder.show();
            }
        });

        final ImageButton btnInfo = (ImageButton) findViewById(R.id.buttonTipsInfo);
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false opens the full settings rather than the phone-number-only mode used from
                // onCreate.
                showSettings(false);
            }
        });
    }

    private void addSendTipsButton() {
        final EditText etTips = (EditText) findViewById(R.id.editTextTips);
        final Button btnSendTips = (Button) findViewById(R.id.buttonSendTips);
        btnSendTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled while the click is handled and enabled afterwards; when
                // the text is valid, sendTips finishes the activity.
                btnSendTips.setEnabled(false);
                // Only a zero-length text is rejected; whitespace alone is accepted and sent.
                if (etTips.getText().toString().length() < 1) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.fyll_inn_tips), Toast.LENGTH_LONG).show();
                } else {
                    sendTips(etTips);
                }
                btnSendTips.setEnabled(true);
            }
        });
    }

    private void showChoosePhotoDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(getResources().getString(R.string.legg_ved_bilde));

        // The list holds five entries with a working camera and three without.
        final CharSequence[] items = getListOfTipsItems();

        alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Maps the chosen label back to its enum value; "cancel" falls to the default
                // branch of sendChooseIntent and starts nothing.
                TipsTypeEnum tipsType = TipsTypeEnum.getTipsType(items[item]);
                ((ImageButton) findViewById(R.id.buttonTipsPhoto)).setEnabled(true);
                sendChooseIntent(tipsType);
            }
        });
        alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d(TAG, "back pressed");
                ((ImageButton) findViewById(R.id.buttonTipsPhoto)).setEnabled(true);
                showKeyboard();
            }
        });
        alertBuilder.show();
    }
    private void showKeyboard() {
        Log.d(TAG, "viser keyboard");
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft input and then forces it open for the focused view.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        inputMethodManager.showSoftInput(this.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
    }

    private void hideKeyboard() {
        Log.d(TAG, "skjuler keyboard");
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the window token of the root tips_layout, so it works whichever field has focus.
        inputMethodManager.hideSoftInputFromWindow(findViewById(R.id.tips_layout).getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void showSettings(boolean tlfNumberOnly) {
        LinearLayout ll = (LinearLayout) findViewById(R.id.tips_images);
        // Hidden until onActivityResult handles EDIT_SETTINGS and shows it again.
        ll.setVisibility(View.GONE);
        Intent iTips = new Intent().setClass(this, TipsSettingsActivity.class);
        // The boolean travels under the extra key "nameOnly"; true comes from onCreate when no
        // phone number is stored.
        iTips.putExtra("nameOnly", tlfNumberOnly);
        startActivityForResult(iTips, EDIT_SETTINGS);
    }

    private void findLocation() {
        // Placeholders are set before the request starts, so a tip sent before any fix carries the
        // "not positioned" text as its coordinates.
        locationResult = new TipsLocationResultImpl(this);
        locationHelper = new LocationHelper(this);
        locationLatitude = getResources().getString(R.string.ikke_posisjonert);
        locationLongitude = getResources().getString(R.string.ikke_posisjonert);
        locationHelper.updateLocation(locationResult);
    }

    @SuppressLint("NewApi")
    private void removeImage(View image) {
        LinearLayout ll = (LinearLayout) findViewById(R.id.tips_images);
        // Finds the frame's index among the children and removes the path at the same index from
        // mediaFilePath.
        for (int i = 0; i < ll.getChildCount(); i++) {
            View view = ll.getChildAt(i);
            if (view.equals(image)) {
                mediaFilePath.remove(i);
                break;
            }
        }
        // Checked before removeView, so the count still includes the frame being removed; with one
        // child, animation is set to zero duration and the photo button is deselected.
        if (ll.getChildCount() == 1) { // 1 (en) iflg layout med input felt
            // slår av animasjonen ved å sette den til 0 sekunder
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                LayoutTransition transition = new LayoutTransition();
                transition.setDuration(0);
                ll.setLayoutTransition(transition);
            }
            // tips includer, bildeknapp settes til ikke selected
            ((ImageButton) findViewById(R.id.buttonTipsPhoto)).setSelected(false);
        }
        // Removal comes last so the layout count above reflects the state before this frame goes.
        ll.removeView(image);
    }

    private void setAnonym(boolean anonym) {
        this.anonym = anonym;
        final ImageButton btnInfo = (ImageButton) findViewById(R.id.buttonTipsInfo);
        btnInfo.setEnabled(!anonym);
        final ImageButton btnAnonymize = (ImageButton) findViewById(R.id.buttonTipsAnonymize);
        btnAnonymize.setSelected(anonym);

        if (anonym) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.anonym_tips_paa), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.anonym_tips_av), Toast.LENGTH_SHORT).show();
        }
    }

    private CharSequence[] getListOfTipsItems() {
        try {
            // Camera.open throws a RuntimeException if the camera cannot be opened and returns
            // null when there is no back-facing camera, making release throw; both cases end in
            // the catch branch with album-only choices. The camera is released at once because
            // this is only a probe.
            Camera cam = Camera.open();
            cam.release();
            return new CharSequence[]{
                TipsTypeEnum.CAPTURE_IMAGE.getType(),
                TipsTypeEnum.CAPTURE_VIDEO.getType(),
                TipsTypeEnum.ALBUM_IMAGE.getType(),
                TipsTypeEnum.ALBUM_VIDEO.getType(),
                TipsTypeEnum.AVBRYT.getType()
            };
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new CharSequence[]{
                TipsTypeEnum.ALBUM_IMAGE.getType(),
                TipsTypeEnum.ALBUM_VIDEO.getType(),
                TipsTypeEnum.AVBRYT.getType()
            };
        }
    }

    private void sendTips(final EditText etTips) {
        if (anonym) {
            // Anonymous tips replace name and number with fixed strings and send empty
            // coordinates, discarding any fix that was received.
            name = getResources().getString(R.string.tipser_er_anonym_navn);
            tlf = getResources().getString(R.string.tipser_er_anonym_nummer);
            locationLongitude = "";
            locationLatitude = "";
        } else {
            name = appPrefs.getString("tipsersNavn", "");
            tlf = appPrefs.getString("tipsersTelefonnummer", "");
            // Numbers starting with "+47" or "0047", or longer than 10 characters and starting
            // with "+" or "00", are kept. Anything else gets "+47" in front, so "91234567" becomes
            // "+4791234567", while "+4412345678901" (14 characters) stays as it is.
            if (! ((tlf.indexOf("+47") == 0) ||
                    ((tlf.indexOf("0047") == 0)) ||
                    (((tlf.indexOf("+") == 0) || (tlf.indexOf("00") == 0)) && tlf.length() > 10)) // ikke tlf fra utlandet
                    )
            {
                tlf = "+47" + tlf;
                Log.d(TAG, "setter på ekstra +47 på telefonnummeret, det er nå " + tlf);
            }
        }

        TipsHelper tipsHelper = new TipsHelper(getResources().getString(R.string.tips_upload_url));

        // The device's ANDROID_ID is sent with every tip, anonymous or not.
        String deviceId  = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // With no attachments the helper receives null instead of an empty list.
        if (mediaFilePath.size() == 0) {
            tipsHelper.uploadTipsWithFile(etTips.getText().toString(), name, tlf, locationLatitude, locationLongitude, deviceId, null);
        } else {
            tipsHelper.uploadTipsWithFile(etTips.getText().toString(), name, tlf, locationLatitude, locationLongitude, deviceId, mediaFilePath);
        }

        Toast.makeText(getApplicationContext(), getResources().getString(R.string.takk_for_tips), Toast.LENGTH_LONG).show();
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.takk_for_tips), Toast.LENGTH_LONG).show();
        // Closes the screen right after handing off the upload, with the thanks toast shown.
        finish();
    }

    private void sendChooseIntent(TipsTypeEnum tipsType) {
        switch (tipsType) {
            case CAPTURE_IMAGE:
                 // The target file is created and its path pushed before launch; EXTRA_OUTPUT
                 // makes the camera write there, and onActivityResult pops it if the capture is
                 // cancelled.
                 Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                 File path = ImageUtils.createTipsImageFile(getApplicationContext());
                 mediaFilePath.add(path.getAbsolutePath());
                 captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(path));
                 startActivityForResult(captureImageIntent, CAMERA_PIC_REQUEST);
                 break;
            case CAPTURE_VIDEO:
                 Intent captureVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                 // Quality value 1 asks the camera app for high quality video under the MediaStore
                 // convention.
                 captureVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                 startActivityForResult(captureVideoIntent, CAMERA_VIDEO_REQUEST);
                 break;
            // Album picks add no path here; the path is taken from the returned Uri in
            // onActivityResult.
            case ALBUM_IMAGE:
                 Intent selectFromAlbumIntent = new Intent();
                 selectFromAlbumIntent.setType("image/*");
                 selectFromAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
                 startActivityForResult(Intent.createChooser(selectFromAlbumIntent,
                         getResources().getString(R.string.velg_bilde_eller_video)), SELECT_PICTURE);
                 break;
            case ALBUM_VIDEO:
                 Intent video = new Intent();
                 video.setType("video/*");
                 video.setAction(Intent.ACTION_GET_CONTENT);
                 startActivityForResult(Intent.createChooser(video, getResources().getString(R.string.velg_bilde_eller_video)), SELECT_VIDEO);
                 break;
            default:
                break;
        }
    }
    /**
     * Stores the value as its decimal string, for example 10.75 becomes "10.75", replacing the
     * placeholder or the previous fix.
     */
    public void setLongitude(double longitude) {
        Log.d(TAG, "Setter longitude: " + longitude);
        locationLongitude = "" + longitude;
    }

    /**
     * Same conversion as setLongitude; sendTips sends whatever string is stored at that moment
     * unless the tip is anonymous.
     */
    public void setLatitude(double latitude) {
        Log.d(TAG, "Setter latitude: " + latitude);
        locationLatitude = "" + latitude;
    }

}
