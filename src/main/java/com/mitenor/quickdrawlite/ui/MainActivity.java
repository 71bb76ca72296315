/*
 * Runs the drawing screen. It wires each menu button to the photo canvas view, to dialogs and to
 * the view model, and drives loading, saving, sharing, cropping and screen capture. onCreate
 * installs listeners and keeps any saved bundle. The first onResume after creation, guarded by
 * pendingRestore, then restores that bundle, or loads an image from the launching intent, or opens
 * a canvas according to the "default_page" preference. Asynchronous work is collected in one
 * CompositeDisposable that onDestroy disposes. Results from system screens come back through
 * onActivityResult, matched on the request-code constants.
 */
package com.mitenor.quickdrawlite.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import b.b.a.k;
import b.d.b.a.a.d;
import b.d.b.a.g.a.zx1;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import app.main.RewardManager;
import app.main.binding.MainBindingBase;
import app.data.LocalUserDataSource;
import app.overlay.PhotoViewModel;
import app.overlay.PhotoViewModelFactory;
import app.dialog.SaveImageDialog;
import app.dialog.StrokeWidthDialog;
import app.draw.path.Grid;
import app.draw.path.PathListener;
import com.mitenor.quickdrawlite.R;
import com.mitenor.quickdrawlite.service.BackgroundService;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.util.Objects;

/**
 * Serves as listener for two sources: the color picker dialogs (onColorSelected,
 * onDialogDismissed) and the canvas (onDrawStart, onDrawEnd and the undo/redo enablement calls).
 */
public class MainActivity extends AppCompatActivity implements ColorPickerDialogListener, PathListener {

    /**
     * Storage-permission request codes. saveImage passes its code to requestPermissions and also
     * keeps it for the save-complete callback, so code 1 means the choice dialog opens once saving
     * finishes.
     */
    private static final int STORAGE_REQUEST_SAVE = 0;
    private static final int STORAGE_REQUEST_NEW_CANVAS = 1;
    /**
     * Result code for the system image picker opened from showCanvasOrImageDialog; a RESULT_OK
     * result is loaded with loadImage.
     */
    private static final int CHOOSE_IMAGE_REQUEST_CODE = 3;
    /**
     * Result code for a folder pick; onActivityResult turns the returned tree URI into a document
     * URI and passes it to the current saveDialog.
     */
    public static final int REQUEST_SAF_SAVE = 44;
    /**
     * Result code for the overlay-permission settings screen and for the media-projection consent
     * screen, both started by requestScreenCapture.
     */
    static final int REQUEST_OVERLAY_PERM = 2084;
    static final int SCREENSHOT_PERMISSION_REQUEST_CODE = 59706;

    public MainBindingBase binding;
    public PhotoViewModel viewModel;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created lazily by showProgress and reused for every later progress message, so at most one
     * progress dialog exists.
     */
    public ProgressDialog progressDialog;
    public PhotoViewModelFactory viewModelFactory;
    /**
     * Non-null only when the activity was recreated from a saved bundle; onResume applies it to
     * the canvas instead of handling the intent.
     */
    public Bundle savedState;
    /**
     * 2 sends the task to the background on Back; 3 undoes a stroke first. onResume re-reads it
     * from preferences each time.
     */
    public int backButtonAction = 2;
    /**
     * Kept so a folder chosen in a later onActivityResult can be passed to the dialog that is
     * still open.
     */
    public SaveImageDialog saveDialog;
    public RewardManager appSettings;
    /**
     * Set while an overlay permission is outstanding, so the settings-screen result knows to
     * continue into the screen-capture request.
     */
    public boolean awaitingOverlayPermission = false;
    /**
     * True from onCreate until the first onResume finishes the initial restore or load; later
     * resumes skip that block.
     */
    public boolean pendingRestore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // Makes the next onResume do the one-time restore or image load once the layout exists.
        pendingRestore = true;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LocalUserDataSource userDataSource = new LocalUserDataSource(RewardManager.getInstance(this));
        viewModelFactory = new PhotoViewModelFactory(userDataSource);
        // The factory supplies the data source; the provider returns the same view model for this
        // activity across configuration changes.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PhotoViewModel.class);

        // ad
        String unitId = getResources().getString(R.string.ad_unit_id);
        zx1.a().a(this, unitId, null);

        // Same singleton that backs the data source; onResume reads the ad-free reward state from
        // it.
        appSettings = RewardManager.getInstance(this);
        // The canvas reports stroke start and end here, which show and hide the crop panel in crop
        // mode.
        binding.photoCanvas.setCanvasListener(this);

        // Both the menu layout and the main button toggle the menu, so tapping the open menu
        // closes it.
        binding.menuLayout.setOnClickListener(v -> toggleMenuLayout());

        binding.mainFab.setOnClickListener(v -> toggleMenuLayout());

        // The brush picker reports back with id 1, matched in onColorSelected.
        binding.colorFab.setOnClickListener(v -> {
            // The menu is hidden before the picker opens, so it is not left open behind the
            // dialog.
            binding.menuLayout.setVisibility(View.GONE);
            ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
            builder.dialogTitle = R.string.dialog_title_brush_color;
            builder.dialogType = 0;
            builder.showColorShades = true;
            builder.dialogId = 1;
            // Starts the picker at the current brush color with the alpha slider on; the
            // background picker below turns alpha off.
            builder.color = binding.photoCanvas.getColor();
            builder.showAlphaSlider = true;
            builder.create().show(getSupportFragmentManager(), "color-picker-dialog");
        });
        // The background picker reports back with id 2, matched in onColorSelected.
        binding.backColorFab.setOnClickListener(v -> {
            binding.menuLayout.setVisibility(View.GONE);
            ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
            builder.dialogTitle = R.string.dialog_title_back_color;
            builder.dialogType = 0;
            builder.showColorShades = true;
            builder.dialogId = 2;
            builder.color = binding.photoCanvas.getColor();
            builder.showAlphaSlider = false;
            builder.create().show(getSupportFragmentManager(), "color-picker-dialog");
        });

        binding.undoFab.setOnClickListener(v -> {
            // undo returns -1 when nothing is left to undo, and only then the toast appears.
            if (binding.photoCanvas.undo() == -1) {
                Toast.makeText(MainActivity.this, "No more undo action", Toast.LENGTH_LONG).show();
            }
        });

        binding.redoFab.setOnClickListener(v -> binding.photoCanvas.redo());

        binding.clearFab.setOnClickListener(v -> {
            // Strokes are cleared and the menu closed; background and canvas configuration are not
            // touched here.
            binding.photoCanvas.clearStrokes();
            toggleMenuLayout();
        });

        binding.saveFab.setOnClickListener(v -> {
            // STORAGE_REQUEST_SAVE means nothing follows the save except dismissing the progress
            // dialog.
            toggleMenuLayout();
            saveImage(STORAGE_REQUEST_SAVE);
        });

        int api = android.os.Build.VERSION.SDK_INT;
        // The screen-capture button is shown on every API level; requestScreenCapture handles the
        // version differences.
        binding.screenShotFab.show();

        binding.screenShotFab.setOnClickListener(v -> {
            requestScreenCapture();
        });

        binding.settingsFab.setOnClickListener(v -> {
            toggleMenuLayout();
            startActivity(new Intent(this, SettingsActivity.class));
        });

        binding.alignmentLineFab.setOnClickListener(v -> {
            // After toggling the lines, both button tints are refreshed from the canvas flags, and
            // invalidate redraws the lines at once.
            binding.photoCanvas.toggleAlignLines();
            refreshPrimaryFabColor();
            refreshSecondaryFabColor();
            toggleMenuLayout();
            binding.photoCanvas.invalidate();
        });

        binding.gridLineFab.setOnClickListener(v -> {
            // Same sequence as the alignment toggle, for the grid flag.
            binding.photoCanvas.toggleGridLines();
            refreshSecondaryFabColor();
            refreshPrimaryFabColor();
            toggleMenuLayout();
            binding.photoCanvas.invalidate();
        });

        binding.widthFab.setOnClickListener(v -> {
            toggleMenuLayout();
            // The dialog starts at the current brush size; on OK, notifyResult passes the chosen
            // width to the listener, which applies it to the canvas.
            final StrokeWidthDialog swd = new StrokeWidthDialog(this, binding.photoCanvas.getBrushSize());
            StrokeWidthDialog.OnStrokeWidthListener listener = width -> binding.photoCanvas.setBrushSize(width);
            swd.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                    (dialog, which) -> swd.notifyResult(listener, dialog, which));
            swd.show();
        });

        binding.newCanvasFab.setOnClickListener(v -> {
            toggleMenuLayout();
            // An empty canvas (no paths) goes straight to the canvas-or-image choice; otherwise
            // the user chooses among discard, cancel and save.
            if (binding.photoCanvas.getPathNumber() == 0) {
                showCanvasOrImageDialog();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(R.string.title_ask_save);
                builder.setMessage(R.string.msg_ask_save);
                DialogInterface.OnClickListener discardAction = (dialog, which) -> {
                    // discard and launch image choosing dialog
                    dialog.dismiss();
                    showCanvasOrImageDialog();
                };
                builder.setNeutralButton(R.string.discard, discardAction);

                DialogInterface.OnClickListener cancelAction = (dialog, which) -> dialog.dismiss();
                builder.setNegativeButton(R.string.cancel, cancelAction);
                builder.setPositiveButton(R.string.save, (dialog, which) -> {
                    dialog.dismiss();
                    // Saving with STORAGE_REQUEST_NEW_CANVAS makes the save-complete callback in
                    // saveImage open the choice dialog afterwards.
                    saveImage(STORAGE_REQUEST_NEW_CANVAS);
                });
                builder.show();
            }
        });

        binding.shareFab.setOnClickListener(v -> {
            // The canvas bitmap is handed to the view model, which yields a URI. The URI is shared
            // as image/jpeg through a system chooser. On error only the progress dialog is
            // dismissed.
            showProgress("Sharing image", "Processing ...");
            Bitmap bm = binding.photoCanvas.getBitmap();
            disposables.add(viewModel.cacheBitmap(bm, uri -> {
                dismissProgress();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share"));
            }, e -> {
                e.printStackTrace();
                dismissProgress();
            }));

        });

        binding.cropFab.setOnClickListener(v -> {
            // toggleCropMode flips the mode. The crop and cancel buttons appear only when the mode
            // is now on; toggling it off changes no buttons here.
            binding.photoCanvas.toggleCropMode();
            if (binding.photoCanvas.isCropMode()) {
                binding.mainFab.hide();
                binding.cropButton.setVisibility(View.VISIBLE);
                binding.cancelCropButton.setVisibility(View.VISIBLE);
                binding.menuLayout.setVisibility(View.GONE);
            }
        });
        binding.cropButton.setOnClickListener(v -> {
            binding.cancelCropButton.setVisibility(View.GONE);
            binding.cropButton.setVisibility(View.GONE);
            // The crop is applied and the crop buttons are hidden. Unlike cancel, this does not
            // call toggleCropMode.
            binding.photoCanvas.cropBitmap();
            binding.mainFab.show();
        });
        binding.cancelCropButton.setOnClickListener(v -> {
            // Toggling again leaves crop mode without applying the crop, then the normal buttons
            // return.
            binding.photoCanvas.toggleCropMode();
            binding.mainFab.show();
            binding.cropButton.setVisibility(View.GONE);
            binding.cancelCropButton.setVisibility(View.GONE);
        });

        if (savedInstanceState != null) {
            // The bundle is only stored here; onResume applies it once the activity is visible.
            this.savedState = savedInstanceState;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("MainActivity", "onResume:" + pendingRestore);

        // Runs once per creation. The display size is used as the target size for any background
        // image load.
        if (pendingRestore) {
            boolean isRestored = false;
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            if (savedState != null) {
                isRestored = true;
                showProgress("Restoring data", null);
                // A bundle with a background URI first reloads that image, then applies the saved
                // state through andThen, so the strokes are restored on top of the loaded
                // background.
                String backgroundUri = savedState.getString("backgroundUri");
                Completable action = Completable.fromAction(() -> {
                    binding.photoCanvas.setStateBundle(savedState);
                });
                if (backgroundUri != null) {
                    // State 1 hides the background-color button, because the background is an
                    // image.
                    setLoadingState(1);
                    Uri uri = Uri.parse(backgroundUri);
                    b.b.a.t.g options = new b.b.a.t.g()
                            .a(b.b.a.p.b_2.PREFER_ARGB_8888)
                            .c()
                            .a(Integer.MIN_VALUE)
                            .d();
                    k<Bitmap> builder = b.b.a.c_2.c(getApplicationContext())
                            .b();
                    builder.a(uri);
                    builder.a(options);
                    b.b.a.t.b_2<Bitmap> target = builder
                            .a(size.x, size.y);
                    action = binding.photoCanvas.loadFromUri(uri, target).andThen(action);
                }
                // The load and restore run off the main thread. Results are observed on the
                // Android main thread so the view calls below run there.
                disposables.add(action
                        .subscribeOn(c.a.l.b_2.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            binding.photoCanvas.invalidate();
                            // The bundle may have restored the alignment and grid flags, so both
                            // button tints are resynced after the redraw.
                            refreshPrimaryFabColor();
                            refreshSecondaryFabColor();
                            dismissProgress();
                        }, e -> {
                            e.printStackTrace();
                            dismissProgress();
                        }));
            }

            // With no saved state, the launching intent decides the content.
            if (!isRestored) {
                boolean handled = false;
                Intent srcIntent = getIntent();
                // check if we were called by another intent filter
                String action = srcIntent.getAction();
                String type = srcIntent.getType();
                Log.e("MainActivity", "action=" + action + ", type=" + type + ", data=" + getIntent().getData());

                // Only intents with an image MIME type and a non-null action are considered.
                if (type != null && type.startsWith("image/") && action != null) {
                    int api = Build.VERSION.SDK_INT;
                    // The app's own CAPTURE action with a data URI loads that URI directly.
                    if ("com.mitenor.quickdrawlite.CAPTURE".equals(action) && getIntent().getData() != null) {
                        Uri data = getIntent().getData();
                        Log.e("MainActivity", "loadimg:" + data);
                        loadImage(data);
                        handled = true;
                    } else {
                        Uri data;
                        // ACTION_SEND carries the image in EXTRA_STREAM, while VIEW and EDIT carry
                        // it as data. Other actions, or a missing URI, leave handled false.
                        switch (action) {
                            case Intent.ACTION_SEND:
                                data = srcIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                                if (data != null) {
                                    loadImage(data);
                                    handled = true;
                                }
                                break;
                            case Intent.ACTION_VIEW:
                            case Intent.ACTION_EDIT:
                                data = srcIntent.getData();
                                if (data != null) {
                                    loadImage(data);
                                    handled = true;
                                }
                                break;
                        }
                    }
                }
                if (!handled) {
                    // "default_page" defaults to "Load Empty Canvas", which creates a canvas at
                    // once. Any other stored value shows the canvas-or-image choice instead.
                    boolean isCreate = "Load Empty Canvas".equals(RewardManager.getInstance(this).getPreferences()
                            .getString("default_page", "Load Empty Canvas"));
                    if (isCreate) {
                        createCanvas(0, 0);
                    } else {
                        showCanvasOrImageDialog();
                    }
                    // The intent is cleared only on this unhandled path.
                    setIntent(null);
                }
            }
            // Cleared so later resumes, such as returning from settings, skip the restore and load
            // block.
            pendingRestore = false;
            d.a_2 adRequestBuilder = new d.a_2();
            binding.adView.a(adRequestBuilder.a());
            // The view model's cache is cleared once, at this first resume after creation.
            viewModel.clearCache();
        }

        // shared preference
        SharedPreferences sf = RewardManager.getInstance(this).getPreferences();
        String btn = "Back to home";
        // Read on every resume, so a change made in SettingsActivity applies on return. Any value
        // other than "Back to home" selects mode 3.
        btn = sf.getString("default_back_btn_behavior", btn);

        if ("Back to home".equals(btn)) {
            backButtonAction = 2;
        } else {
            backButtonAction = 3;
        }

        // The ad view is hidden when the stored reward state is ad-free, and shown otherwise.
        if (appSettings.loadRewardState(false).adFree) {
            binding.adView.setVisibility(View.GONE);
        } else {
            binding.adView.setVisibility(View.VISIBLE);
            binding.adView.c();
        }

        // change screen orientation if needed
        String orientation = "Follow System";
        orientation = Objects.requireNonNull(sf.getString("default_screen_orientation", orientation));
        // Maps the preference to an orientation; "Follow System" and any unknown string give
        // SCREEN_ORIENTATION_UNSPECIFIED.
        switch (orientation) {
            case "Portrait":
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case "Landscape":
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case "Auto-Rotate":
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            case "Follow System":
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }
    }

    public final void requestScreenCapture() {
        // request draw overlay
        // Before Android 6.0 the overlay permission comes with the install.
        boolean drawOkay = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        // Set before the check, so the overlay-settings result can call this method again. That
        // second call finds the permission granted and goes straight to the capture consent.
        awaitingOverlayPermission = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Without the permission, the system overlay settings screen for this package opens,
            // and the capture request waits for that result.
            if (!Settings.canDrawOverlays(this)) {
                Log.e("MainActivity", "Settings.canDrawOverlays(this)=" + Settings.canDrawOverlays(this));
                // permission request
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY_PERM);
            } else {
                drawOkay = true;
            }
        }
        // With overlay drawing allowed, the system media-projection consent screen opens; its
        // result arrives under SCREENSHOT_PERMISSION_REQUEST_CODE.
        if (drawOkay) {
            MediaProjectionManager mProjectionManager = (MediaProjectionManager)
                    getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(mProjectionManager.createScreenCaptureIntent(),
                    SCREENSHOT_PERMISSION_REQUEST_CODE);
        }

    }

    /**
     * Loads an image URI into the canvas at display size, off the main thread. On success it
     * redraws the canvas and hides the background-color button (state 1). On failure it only
     * dismisses the progress dialog.
     */
    public final void loadImage(Uri uri) {
        Log.e("MainActivity", "Loading image:" + uri);
        showProgress("Loading image", null);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        b.b.a.t.g options = new b.b.a.t.g()
                .a(b.b.a.p.b_2.PREFER_ARGB_8888)
                .c()
                .a(b.b.a.p.n.j.a)
                .a(true)
                .a(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .d();
        k<Bitmap> builder = b.b.a.c_2.c(getApplicationContext())
                .b();
        builder.a(uri);
        builder.a(options);
        b.b.a.t.b_2<Bitmap> target = builder
                .a(size.x, size.y);
        disposables.add(binding.photoCanvas.loadFromUri(uri, target)
                .subscribeOn(c.a.l.b_2.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    binding.photoCanvas.invalidate();
                    setLoadingState(1);
                    dismissProgress();
                }, e -> {
                    e.printStackTrace();
                    dismissProgress();
                }));
    }

    public final void showCanvasOrImageDialog() {
        // new dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] sequences = {"Create Canvas", "Load image"};
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            switch (which) {
                case 0:
                    View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_canvas_configs, null);
                    EditText widthEt = rootView.findViewById(R.id.editWidth);
                    EditText heightEt = rootView.findViewById(R.id.editHeight);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle(R.string.create_empty_canvas);
                    dialogBuilder.setView(rootView);

                    dialogBuilder.setPositiveButton(R.string.ok, (dialog1, which1) -> {
                        // Both fields must hold text; if either is empty, a toast appears and no
                        // canvas is created.
                        if (widthEt.getText().length() > 0 && heightEt.getText().length() > 0) {
                            int width = Integer.valueOf(widthEt.getText().toString());
                            int height = Integer.valueOf(heightEt.getText().toString());
                            createCanvas(width, height);
                        } else {
                            Toast.makeText(MainActivity.this, "Please input valid data", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Back and outside taps cannot close the size dialog; OK is its only button.
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.show();
                    break;
                case 1:
                default:
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, CHOOSE_IMAGE_REQUEST_CODE);
                    break;
            }
            // The choice list is dismissed whichever item was picked.
            dialog.dismiss();
        };
        builder.setItems(sequences, listener);
        builder.show();
    }

    /**
     * A white Grid of the given size becomes the canvas configuration. State 0 shows the
     * background-color button again, since the background is now a color.
     */
    public final void createCanvas(int width, int height) {
        Grid grid = new Grid(width, height, Color.WHITE);
        binding.photoCanvas.setPaintConfig(grid);
        setLoadingState(0);
    }

    public final void toggleMenuLayout() {
        Log.e("MainActivity", "triggerMenuLayout");
        // showing the menu
        if (binding.menuLayout.getVisibility() == View.GONE) {
            binding.menuLayout.setVisibility(View.VISIBLE);
            binding.adView.c();
        } else {
            binding.menuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 1 marks an image background and hides the background-color button; any other value shows it.
     * Callers pass 1 after an image load and 0 for a new canvas.
     */
    public void setLoadingState(int state) {
        if (state == 1) {
            binding.backColorFab.hide();
        } else {
            binding.backColorFab.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ContentResolver res = getContentResolver();
        // The returned URI is null when the result carries no intent.
        Uri uri = data != null ? data.getData() : null;
        // A cancelled image pick fails this test and falls through to the super call at the end.
        if (requestCode == CHOOSE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            loadImage(uri);
        } else if (requestCode == REQUEST_OVERLAY_PERM) {
            // Make sure the permission was granted
            Toast permDeny = Toast.makeText(this, "Draw over other app permission not available.",
                    Toast.LENGTH_SHORT);
            int api = android.os.Build.VERSION.SDK_INT;
            // The grant is checked with canDrawOverlays rather than resultCode. The flag is
            // cleared after the retry call, because requestScreenCapture sets it true again.
            if (api >= android.os.Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                if (awaitingOverlayPermission) {
                    requestScreenCapture();
                    awaitingOverlayPermission = false;
                }
            } else {
                permDeny.show();
            }
        } else if (requestCode == SCREENSHOT_PERMISSION_REQUEST_CODE) {
            // Without consent, nothing starts.
            if (resultCode != RESULT_OK) {
                Toast.makeText(this,
                        "Must to allow permission to take screenshot", Toast.LENGTH_SHORT).show();
                return;
            }
            // move the activity to the background
            int api = Build.VERSION.SDK_INT;
            // The projection result code and intent go to BackgroundService with the START_SERVICE
            // action. The task then moves behind other apps, so this screen is not showing while
            // the capture runs.
            Intent intent = new Intent(this, BackgroundService.class)
                    .putExtra("resCodeMediaPrj", resultCode)
                    .putExtra("resultIntent", data)
                    .setAction("START_SERVICE");
            startService(intent);
            moveTaskToBack(true);
        } else if (requestCode == REQUEST_SAF_SAVE) {
            // no folder was picked
            if (uri == null) {
                return;
            }
            // take persistable Uri Permission for future use
            try {
                // A failure to keep read access is only logged; the folder is still passed on.
                res.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                Log.e("MainActivity", "FAILED TO TAKE PERMISSION", e);
            }
            // Converts the picked tree URI into the document URI of its root folder before handing
            // it to the save dialog.
            Uri folderUri = DocumentsContract.buildDocumentUriUsingTree(uri,
                    DocumentsContract.getTreeDocumentId(uri));
            if (saveDialog != null) {
                saveDialog.setFolderUri(folderUri);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Loads, saves and shares still running are cancelled, so none calls back into this
        // screen once it is gone.
        disposables.dispose();
        dismissProgress();
        binding.adView.a();
        super.onDestroy();
    }

    @Override
    public void onDrawStart() {
        // In crop mode the crop panel is hidden while a stroke is drawn and shown again in
        // onDrawEnd.
        if (binding.photoCanvas.isCropMode()) {
            binding.cropPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDrawEnd() {
        if (binding.photoCanvas.isCropMode()) {
            binding.cropPanel.setVisibility(View.VISIBLE);
        }
    }

    public final void saveImage(int requestCode) {
        // Without write permission, the request goes out under the same requestCode, and
        // onRequestPermissionsResult calls this method again on a grant. With permission, a new
        // dialog replaces saveDialog each time.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);
        } else {
            saveDialog = new SaveImageDialog(this);
            saveDialog.setOnSaveListener((dialog, which, format, uri, fileName) -> {
                showProgress("Saving file", "Processing ...");
                Bitmap bm = binding.photoCanvas.getBitmap();
                // The view model saves the canvas bitmap in the chosen format, folder URI and file
                // name. Only a successful save under STORAGE_REQUEST_NEW_CANVAS goes on to the
                // choice dialog.
                disposables.add(viewModel.saveBitmap(bm,
                        format, uri, fileName,
                        () -> {
                            dismissProgress();
                            if (requestCode == STORAGE_REQUEST_NEW_CANVAS) {
                                showCanvasOrImageDialog();
                            }
                        },
                        e -> {
                            e.printStackTrace();
                            dismissProgress();
                        }));
            });
            saveDialog.show();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so getIntent returns it, but onResume reads the intent only while pendingRestore
        // is true.
        setIntent(intent);
        Log.e("MainActivity", "onNewIntent:" + intent.getAction());
    }

    @Override
    public void onPause() {
        binding.adView.b();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case STORAGE_REQUEST_SAVE:
            case STORAGE_REQUEST_NEW_CANVAS:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    saveImage(requestCode);

                } else {
                    Toast.makeText(this, "Can't save image without getting permission!",
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The canvas state is merged into the saved bundle. After recreation onCreate keeps it as
        // savedState, and onResume applies it.
        outState.putAll(binding.photoCanvas.getStateBundle());
    }

    /**
     * No-op: the undo and redo buttons keep their look whatever the canvas reports.
     */
    @Override
    public void setRedoEnabled(boolean enabled) {

    }

    @Override
    public void setUndoEnabled(boolean enabled) {

    }

    /**
     * Closing a picker needs no action; only a chosen color changes the canvas.
     */
    @Override
    public void onDialogDismissed(int id) {

    }

    // color picking result
    @Override
    public void onColorSelected(int id, int color) {
        // 1 is the brush picker, 2 the background picker; other ids are ignored.
        if (id == 1) {
            binding.photoCanvas.setColor(color);
        } else if (id == 2) {
            binding.photoCanvas.setPaintBackgroundColor(color);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity. Mode 2 always moves the task back; mode 3 undoes one
        // stroke per press and moves back only when undo returns -1.
        if (backButtonAction == 2) {
            moveTaskToBack(true);
        } else if (backButtonAction == 3) {
            if (binding.photoCanvas.undo() == -1) {
                moveTaskToBack(true);
            }
        }
    }

    /**
     * Null arguments keep the earlier text. For example, showProgress("Restoring data", null)
     * after a "Processing ..." call still shows "Processing ...". Repeated calls only update the
     * text of the dialog already showing.
     */
    public final void showProgress(String title, String message) {
        if (progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
        }

        if (title != null) {
            progressDialog.setTitle(title);
        }
        if (message != null) {
            progressDialog.setMessage(message);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void dismissProgress() {
        // Does nothing if the dialog was never created or is hidden, so both success and error
        // paths and onDestroy can call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void refreshPrimaryFabColor() {
        // Alignment lines shown gives a red tint with a primary-color ripple; hidden swaps the two
        // colors.
        if (binding.photoCanvas.isAlignLineShown()) {
            binding.alignmentLineFab.setBackgroundTintList(ColorStateList.
                    valueOf(getResources().getColor(android.R.color.holo_red_light)));
            binding.alignmentLineFab.setRippleColor(getResources().getColor(R.color.colorPrimary));
        } else {
            binding.alignmentLineFab.setBackgroundTintList(ColorStateList.
                    valueOf(getResources().getColor(R.color.colorPrimary)));
            binding.alignmentLineFab.setRippleColor(getResources().getColor(android.R.color.holo_red_light));
        }
    }

    public final void refreshSecondaryFabColor() {
        // Same tint scheme as the alignment button, driven by the canvas grid flag.
        if (binding.photoCanvas.isGridShown()) {
            binding.gridLineFab.setBackgroundTintList(ColorStateList.
                    valueOf(getResources().getColor(android.R.color.holo_red_light)));
            binding.gridLineFab.setRippleColor(getResources().getColor(R.color.colorPrimary));
        } else {
            binding.gridLineFab.setBackgroundTintList(ColorStateList.
                    valueOf(getResources().getColor(R.color.colorPrimary)));
            binding.gridLineFab.setRippleColor(getResources().getColor(android.R.color.holo_red_light));
        }
    }

}
