/*
 * Builds a save dialog with a file-name field, a format spinner and a folder picker, then returns
 * the user's choices through OnSaveListener. The folder starts at the default that Helpers reads
 * from RewardManager. The picker's result goes to the activity, so a chosen folder reaches this
 * dialog only when the activity calls setFolderUri. FormatSpinnerListener fills in format as items
 * are selected, and the OK button exists only after setOnSaveListener is called.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mitenor.quickdrawlite.R;
import com.mitenor.quickdrawlite.ui.MainActivity;

import app.main.RewardManager;
import app.util.Helpers;

public class SaveImageDialog extends AlertDialog {

	/**
	 * These views are static, so every instance shares them and a newer dialog replaces the ones
	 * an older dialog reads.
	 */
	public static EditText nameEdit;
	public static TextView dirText;
	public Uri folderUri;
	public static Spinner formatSpinner;
	public Bitmap.CompressFormat format;
	public ImageButton folderButton;
	public RewardManager storage;

	public interface OnSaveListener {
		public void onSave(DialogInterface dialog, int which,
						   Bitmap.CompressFormat format, Uri uri, String name);
	}

	public SaveImageDialog(final Activity context) {
		super(context, 0);
		storage = RewardManager.getInstance(context.getApplicationContext());
		final View view = LayoutInflater.from(context).inflate(R.layout.dialog_save_file, null);
		folderButton = view.findViewById(R.id.imgFolderChooser);
		dirText = view.findViewById(R.id.txtDir);
		folderUri=Helpers.defaultSaveDir(storage);
		// When no default folder is stored, the label shows Pictures.
		dirText.setText((folderUri!= null)?
			Helpers.folderLabel(folderUri):
			"Pictures");
		nameEdit = view.findViewById(R.id.editName);
		formatSpinner = view.findViewById(R.id.spinnerFormat);
		// These labels must match the case strings in FormatSpinnerListener, spaces included.
		String[] list = new String[3];
		list[0] = "  .jpg";
		list[1] = "  .png";
		list[2] = " .webp";
		formatSpinner.setAdapter(new ArrayAdapter<String>(
				context, R.layout.support_simple_spinner_dropdown_item,list));
		// format stays null until the spinner reports a selection to this listener.
		formatSpinner.setOnItemSelectedListener(new FormatSpinnerListener(this, list));
		folderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p1) {
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
				// The picked folder comes back to the activity's onActivityResult under request
				// code REQUEST_SAF_SAVE.
				context.startActivityForResult(Intent.createChooser(intent, "Kittens!"), MainActivity.REQUEST_SAF_SAVE);
			}
		});

		setButton(BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
			}
		});
		setTitle("Save Image");
		setView(view);
	}

	public void setFolderUri(Uri folderUri) {
		dirText.setText(Helpers.folderLabel(folderUri));
		this.folderUri = folderUri;
	}

	public void setOnSaveListener(
			final OnSaveListener listener) {

		setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// A name made only of spaces passes this check, so onSave then receives an empty
				// string after trim.
				if (nameEdit.getText().length() == 0) {
					Toast.makeText(getContext(), "Please input valid file name",
								   Toast.LENGTH_LONG).show();
				} else {
					listener.onSave(dialog, which, format, folderUri, nameEdit.getText().toString().trim());
				}
			}
		});
	}
}
