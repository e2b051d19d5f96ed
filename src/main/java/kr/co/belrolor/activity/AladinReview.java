/*
 * Lets the user pick a document, or capture a photo or video, then either edits an image or copies
 * any other file into the app's external cache and returns its path to the caller. onCreate opens
 * the source dialog; onActivityResult stores the chosen Uri in mImageCaptureUri and branches on
 * the extension that getFileExtension reports. Images are copied into the cache dir, decoded with
 * downsampling, capped at 1280 px on the long side, turned by their EXIF orientation and held in
 * mDefatultBitmap, which rotation, the pen overlay and init all replace. In pen mode the inner
 * MyView records strokes as Paths at screen scale and, on leaving pen mode, redraws them scaled
 * onto a mutable full-size copy of the bitmap. Saving runs inside a WaitDialog.wait runnable, and
 * setResult plus finish are posted back through handler.
 */
package kr.co.belrolor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import kr.co.belrolor.third_shop.AladinApplication;
import kr.co.belrolor.third_shop.R;
import kr.co.belrolor.ui.Alert;
import kr.co.belrolor.ui.WaitDialog;

import app.auth.AppUtil;
import util.BackupUtil;
import app.auth.Logger;
import app.auth.PrefsStore;

public class AladinReview extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Intent extra key read in onCreate; when true the pen button is shown, otherwise it is hidden
	 * and pen mode cannot be entered from the footer.
	 */
	public static final String REVIEW_URL_UNDERLINE = "review_url_underline";

	String TAG = "AladinReview";
	/**
	 * Output path built by returnPath in either save routine and returned to the caller under the
	 * "aladinReview" extra.
	 */
	String     mReturnPath;
	Context    mContext;
	Activity   mThisActivity;
	ImageView  mImgBody;
	ImageView  mImgRotateShadow;
	ImageView  mImgEditCancelShadow;
	/**
	 * Working image shown in mImgBody; rotate, pen commit and init each replace it, and the JPEG
	 * save compresses whatever it holds at that moment.
	 */
	Bitmap     mDefatultBitmap;
	Button     mBtEditCancel;
	Button     mBtEditInit;

	ImageButton mIbtRotation;
	ImageButton mIbtPaint;
	MyView      mDrawMyview;

	/**
	 * True while the MyView overlay is attached; onClick uses it to decide whether the pen, cancel
	 * and init buttons act on strokes or on the image.
	 */
	public boolean mSetPenState = false;
	RelativeLayout mRelDrawBody;
	RelativeLayout mRelBody;
	LinearLayout   mMainFullLayout;

	Button mBtTopSendOROk;

	/**
	 * Preference key that onCheckedChanged writes the checked state under.
	 */
	private final String FROM_FILE_CHANGE_SAVE_IS = "change_save_is";
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, and photo and
	 * video captures share PICK_FROM_CAMERA.
	 */
	private static final int PICK_FROM_FILE = 1;
	private static final int PICK_FROM_CAMERA = 2;
	/**
	 * Item order matters: showSelectDialog maps index 0 to the document picker, 1 to photo capture
	 * and 2 to video capture.
	 */
	final String[] reviewItem = {"파일", "카메라", "동영상"};
	/**
	 * Uri of the last pick or capture, set in onActivityResult; the extension lookup, both save
	 * routines and the init button all reread it.
	 */
	private Uri mImageCaptureUri;
	/**
	 * FileProvider Uri of the capture target; showSelectDialog makes it for a photo before the
	 * dialog opens, the video choice replaces it, and tempFileDelete removes it on cancel or
	 * refusal.
	 */
	private static Uri mTempFilePath;

	/**
	 * Treats the second app-specific external files dir as the removable volume; returns an empty
	 * string when there is only one volume or either entry is null.
	 */
	public static String getRemovableSDCardPath(Context context) {
		File[] storages = ContextCompat.getExternalFilesDirs(context, null);
		if (storages.length > 1 && storages[0] != null && storages[1] != null) {
			return storages[1].toString();
		} else {
			return "";
		}
	}

	/**
	 * Authority checks that getRealPathFromURI uses to decide how a document id becomes a path.
	 */
	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	public static boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}

	public static boolean isGooglePhotosUri(Uri uri) {
		return "com.google.android.apps.photos.content".equals(uri.getAuthority());
	}

	/**
	 * Returns the _data column of the first matching row, or null when there is no cursor, no row,
	 * or the query or column lookup throws. The cursor is closed in finally on every path.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection,
									   String[] selectionArgs) {
		Cursor cursor = null;
		final String column = "_data";
		try {
			cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				final int column_index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(column_index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	/**
	 * Returns the DISPLAY_NAME of the single row, or an empty string when the query returns no
	 * cursor.
	 */
	private String getFileName(Uri uri) {
		// The query, since it only applies to a single document, will only return
// one row. There's no need to filter, sort, or select fields, since we want
// all fields for one document.
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);

		String displayName = "";
		if (cursor != null) {
			int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
			cursor.moveToFirst();
			displayName = cursor.getString(nameIndex);
			cursor.close();
		}
		return displayName;
	}

	/**
	 * For content Uris the extension comes from the resolver's MIME type through MimeTypeMap, so
	 * image/jpeg gives jpg; other schemes parse it from the path. The result can be null for an
	 * unknown type, which isImageFile treats as a non-image.
	 */
	private String getFileExtension(Uri uri) {
		String mimeType = null;
		if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
			ContentResolver cr = getContentResolver();
			mimeType = cr.getType(uri);
			mimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
		} else {
			mimeType = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
		}
		Logger.error(TAG, "mime type = " + mimeType);
		return mimeType;
	}

	/**
	 * Only these exact lowercase extensions count as images; anything else, null included, sends
	 * the pick down the file-copy path instead of the editor.
	 */
	private boolean isImageFile(String extension) {
		if (TextUtils.equals(extension, "jpg") || TextUtils.equals(extension, "jpeg") || TextUtils.equals(extension, "jpe") || TextUtils.equals(extension, "gif") || TextUtils.equals(extension, "png")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Copies the Uri's bytes into getCacheDir under its display name, then loads that local copy
	 * through setCropAndSetImage. Only the last element of the display name is kept, and the
	 * method returns without copying unless the target's canonical parent is the cache dir itself.
	 */
	private void openImageFile(Uri uri) {
		ParcelFileDescriptor parcelFD = null;
		try {
			parcelFD = getContentResolver().openFileDescriptor(uri, "r", null);
			if (parcelFD != null) {
				FileInputStream imageSource = new FileInputStream(parcelFD.getFileDescriptor());
				File cacheDir = getCacheDir();
				File file = new File(cacheDir, new File(getFileName(uri)).getName());
				if (!cacheDir.getCanonicalFile().equals(file.getCanonicalFile().getParentFile())) {
					return;
				}
				OutputStream fos = new FileOutputStream(file);
				AppUtil.copyStream(imageSource, fos);
				// A Uri parsed from a plain path has no scheme, so unless the path text contains
				// "content", setCropAndSetImage reads it through getPath.
				Uri tempuri = Uri.parse(file.getAbsolutePath());
				setCropAndSetImage(tempuri);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a timestamped output path in the external cache dir. Backup and image saves get a
	 * .jpg name, matching the JPEG that setSaveImageThread writes; other files keep their own
	 * extension, so a picked pdf gets a name ending in _aladinReturn.pdf.
	 */
	private String returnPath(Boolean bbackup, String extension) {
		String filePath; // 외부 디렉토리
		String strDirPath;


		String root = mContext.getExternalFilesDir(null).getAbsolutePath();
		File file2 = new File(root);
		Logger.error(TAG, "저장하기 file2: " + file2 + "," + file2.exists() + "," + root);

		if (bbackup) {
			strDirPath = mContext.getExternalCacheDir().getPath();
			File file = new File(strDirPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			filePath = strDirPath + "/"
					+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis())) + "_aladinCapture.jpg";
		} else {
			strDirPath = mContext.getExternalCacheDir().getPath();
			File file = new File(strDirPath + "/.nomedia");
			if (!file.exists()) {
				file.mkdirs();
			}
			if (isImageFile(extension)) {
				filePath = strDirPath + "/"
						+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis())) + "_aladinReturn.jpg";
			} else {
				filePath = strDirPath + "/"
						+ new SimpleDateFormat("yyyyMMdd_HHmms").format(new Date(System.currentTimeMillis())) + "_aladinReturn." + extension;
			}
		}
		return filePath;
	}


	/**
	 * Used for non-image results: hides the editor layout and asks for confirmation, and only OK
	 * starts setSaveFileThread, passing isCam so it knows how to resolve the source path. The two
	 * branches differ only in which getColor overload they call.
	 */
	private void sendFiles(boolean isCam) {
		if(AppUtil.isFeatureDisabled()){
			mMainFullLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		}else{
			mMainFullLayout.setBackgroundColor(getResources().getColor(R.color.transparent, null));
		}
		mMainFullLayout.setVisibility(View.GONE);
		Alert.OKCancel(mContext,R.string.al_file_send_msg, (dialog, which) -> {
			setSaveFileThread(isCam);
		});
	}


	/**
	 * Loads the image into mDefatultBitmap. When a path resolves, it decodes bounds first, records
	 * the original size, decodes with the inSampleSize from getBitmapSize, scales to the 1280 cap
	 * and applies EXIF rotation. When no path resolves, MediaStore decodes the whole image, which
	 * is shown scaled without EXIF handling. A failed decode returns the Uri's path under
	 * "aladinReviewUri" and finishes.
	 */
	private void setCropAndSetImage(Uri uri) {
		if (uri == null || uri.getPath() == null) {
			return;
		}
		String imagePath;
		// Any Uri whose text contains "content" goes through getRealPathFromURI; other Uris use
		// their path as is.
		if (uri.toString().indexOf("content") != -1) {
			imagePath = getRealPathFromURI(uri);
		} else {
			imagePath = uri.getPath();
		}
		Logger.error(TAG, "setCropAndSetImage uri: " + uri + ", imagePath: " + imagePath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels;
		// getBitmapSize clears the flag again before the real decode.
		options.inJustDecodeBounds = true;

		if (imagePath == null) {
			ContentResolver cr = getContentResolver();
			try {
				Bitmap bm = MediaStore.Images.Media.getBitmap(cr, uri);
				Logger.error(TAG, "setCropAndSetImage !!bm: " + bm);
				if (bm == null) {
					return;
				}

				mTargetOrgWidth = bm.getWidth();
				mTargetOrgHeight = bm.getHeight();
				Logger.error(TAG, "setCropAndSetImage !! result 0 w: " + mTargetOrgWidth + ", h:" + mTargetOrgHeight);
				Logger.error(TAG, "setCropAndSetImage mDefatultBitmap1 count: " + mDefatultBitmap);

				mDefatultBitmap = resizeBitmapImage(bm);
				mImgBody.setImageBitmap(mDefatultBitmap);
				return;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			BitmapFactory.decodeFile(imagePath, options);
			mTargetOrgWidth = options.outWidth;
			mTargetOrgHeight = options.outHeight;
			Logger.error(TAG, "setCropAndSetImage !! result 0 w: " + mTargetOrgWidth + ", h:" + mTargetOrgHeight);
			Logger.error(TAG, "setCropAndSetImage mDefatultBitmap1 count: " + mDefatultBitmap);
			mDefatultBitmap = BitmapFactory.decodeFile(imagePath, getBitmapSize(options));
		}

		// Null here means decoding failed; the activity still ends with RESULT_OK, but under a
		// different extra key than the normal "aladinReview" result.
		if (mDefatultBitmap == null) {
			Intent intent = new Intent();
			intent.putExtra("aladinReviewUri", uri.getPath());
			setResult(RESULT_OK, intent);
			finish();
			Toast.makeText(mContext, "이미지를 불러오지 못했습니다. 다시 불러오시기 바랍니다.", Toast.LENGTH_SHORT).show();
		} else {
			// exifDegree stays 0 when ExifInterface throws, so the image is shown unrotated.
			int exifDegree = 0;
			Logger.error(TAG, "setCropAndSetImage mDefatultBitmap2 count: " + mDefatultBitmap);
			Logger.error(TAG, "setCropAndSetImage !! result 1 w: " + mDefatultBitmap.getWidth() + ", h:" + mDefatultBitmap.getHeight());
			// Sampling leaves the image at or above the target, for example 2000x1500 for a
			// 4000x3000 photo; this exact scale brings it to 1280x960.
			mDefatultBitmap = resizeBitmapImage(mDefatultBitmap);
			Logger.error(TAG, "setCropAndSetImage !! result 2 w: " + mDefatultBitmap.getWidth() + ", h:" + mDefatultBitmap.getHeight());
			try {
				// Orientation 변경시키기
				exifDegree = exifOrientationToDegrees(new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// exifOrientationToDegrees returns only 0, 90, 180 or 270, so mirrored orientations
			// map to 0 and are left as they are.
			if (exifDegree > 0) {
				Logger.error(TAG, "setCropAndSetimage mDefatultBitmap1 exifDegree: " + exifDegree);
				mDefatultBitmap = rotate(mDefatultBitmap, exifDegree);
			}
			Logger.error(TAG, "setCropAndSetimage !! result 3 w: " + mDefatultBitmap.getWidth() + ", h:" + mDefatultBitmap.getHeight());
			mImgBody.setImageBitmap(mDefatultBitmap);
		}
	}

	/**
	 * Pending capture action kept in a field so onRequestPermissionsResult can run it after a
	 * grant; each camera choice in the dialog overwrites it.
	 */
	Runnable cameraRunnable;

	/**
	 * Makes the photo temp file Uri first, then shows a chooser that back or an outside touch
	 * cannot dismiss; the user either picks a source or presses close, which finishes.
	 */
	private void showSelectDialog() {

		// The authority string must match the FileProvider declared for the app; getUriForFile
		// throws if the file lies outside the provider's configured paths.
		mTempFilePath = FileProvider.getUriForFile(this, "kr.co.belrolor.third_shop.provider", AppUtil.createCameraTempFile(this));
		if (mTempFilePath == null) {
			Toast.makeText(mContext, "SD 용량확인", Toast.LENGTH_SHORT).show();
			return;
		}

		new AlertDialog.Builder(mContext)
				.setTitle("선택하세요")
				.setItems(reviewItem,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								switch (which) {
									case 0:
										final String[] mimeTypes =
												new String[] {
														"image/*",
														"video/*",
														"text/plain",
														"application/x-msexcel",
														"application/vnd.ms-excel",
														"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
														"application/msword",
														"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
														"application/pdf"    };

										intent.addCategory(Intent.CATEGORY_OPENABLE);
										intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
										intent.setType("*/*");
										intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
										startActivityForResult(Intent.createChooser(intent, "작업 선택"), PICK_FROM_FILE);
										break;
									case 2:
										// The intent is filled in only when the runnable runs, so
										// a permission prompt can come first; a new video temp
										// file replaces mTempFilePath, and onActivityResult then
										// reads the video instead of the photo file made earlier.
										cameraRunnable = () -> {
												intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
												intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
												intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
												mTempFilePath = FileProvider.getUriForFile(mContext, "kr.co.belrolor.third_shop.provider", AppUtil.createVideoTempFile(mContext));
												intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempFilePath);
												startActivityForResult(intent, PICK_FROM_CAMERA);
										};
										// checkCameraPermission receives the capture as its
										// granted action and finish as its refused one;
										// onRequestPermissionsResult can also run the same
										// runnable.
										AppUtil.checkCameraPermission(mThisActivity ,() -> cameraRunnable.run(), () -> finish());

										break;

									case 1:
										// Photo capture writes into the mTempFilePath made at the
										// start of showSelectDialog; the grant flags let the
										// camera app write through that FileProvider Uri.
										cameraRunnable = () -> {
												intent.setAction("android.media.action.IMAGE_CAPTURE");
												intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
												intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
												intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempFilePath);
												startActivityForResult(intent, PICK_FROM_CAMERA);
										};
										AppUtil.checkCameraPermission(mThisActivity ,() -> cameraRunnable.run(), () -> finish());
										break;
								}
							}
						})
				.setNeutralButton("닫기", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						finish();
					}
				})
				.setCancelable(false)
				.show();
	}

	/**
	 * Deletes the capture target through the content resolver; called when a result is not OK or
	 * the camera permission is refused.
	 */
	private void tempFileDelete() {
		if (mTempFilePath != null) {
			getContentResolver().delete(mTempFilePath, null, null);
		}
	}

	/**
	 * 리뷰 이미지 ( 세로화면 이미지 )
	 */
	int mTargetOrgWidth;
	/**
	 * Original pixel size of the chosen image, recorded in setCropAndSetImage before any
	 * downscale.
	 */
	int mTargetOrgHeight;
	/**
	 * View pixels per bitmap pixel, computed when pen mode starts; MyView draws at this scale and
	 * maps strokes back to the bitmap with its inverse.
	 */
	float mScaleRatio;

	/**
	 * Reads the pen flag, locks orientation and requests the source dialog before setContentView;
	 * picks arrive later in onActivityResult, after the views below are bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mThisActivity = this;
		mBunderlineUrl = getIntent().getBooleanExtra(REVIEW_URL_UNDERLINE, false);
		Logger.error(TAG, "onCreate 1 mBunderlineUrl: " + mBunderlineUrl);
		AppUtil.lockScreenOrientation(mContext,true);

		showSelectDialog();
		Logger.error(TAG, "onCreate 2");
		setContentView(R.layout.al_review);

		mMainFullLayout = findViewById(R.id.al_review_lin_layout);
		// The editor stays hidden until onActivityResult receives an OK result.
		mMainFullLayout.setVisibility(View.GONE);

		mBtTopSendOROk = findViewById(R.id.al_review_bt_sendORok);
		mBtTopSendOROk.setOnClickListener(this);

		mImgBody = findViewById(R.id.al_review_img_body);

		//------------------------------------------------------------------
		// Footer area
		//------------------------------------------------------------------
		mImgRotateShadow = findViewById(R.id.al_review_img_rotate_shadow);
		mIbtRotation = findViewById(R.id.al_review_imgbt_rotation);
		mIbtRotation.setOnClickListener(this);

		mIbtPaint = findViewById(R.id.al_review_imgbt_pen);
		mIbtPaint.setOnClickListener(this);

		if (mBunderlineUrl) {
			mIbtPaint.setVisibility(View.VISIBLE);
		} else {
			mIbtPaint.setVisibility(View.GONE);
		}

		mBtEditCancel = findViewById(R.id.al_review_bt_editcancel);
		mBtEditCancel.setOnClickListener(this);

		mBtEditInit = findViewById(R.id.al_review_bt_Init);
		mBtEditInit.setOnClickListener(this);

		mImgEditCancelShadow = findViewById(R.id.al_review_img_editcancel_shadow);
		// Sets the initial button and shadow states; it must run after the views it touches are
		// bound above.
		setPenState(false);

		//------------------------------------------------------------------
		// Body area
		//------------------------------------------------------------------
		mRelDrawBody = findViewById(R.id.al_review_Rel_draw);
		mRelBody = findViewById(R.id.al_review_Rel_Body);

		Logger.error(TAG, "onCreate 3");
	}

	/**
	 * Non-OK results clean up and finish. For both request codes the extension decides: images
	 * open in the editor through openImageFile, other files go to sendFiles. Camera results read
	 * mTempFilePath, where the capture wrote, and never touch data.
	 */
	@Override
	protected void onActivityResult(int PickCode, int resultCode, Intent data) {
		Logger.error("", "onActivityResult resultCode: " + resultCode + ", requestCode: " + PickCode);
		if (resultCode != RESULT_OK) {
			// Deleting mTempFilePath also runs for canceled document picks, since showSelectDialog
			// creates the photo temp file before any source is chosen.
			tempFileDelete();
			finish();
		} else {
			switch (PickCode) {
				case PICK_FROM_FILE: {
					Logger.error("", "onActivityResult data: " + data.getData() + ", getExtras : " + data.getExtras());
					mMainFullLayout.setVisibility(View.VISIBLE);
					mImageCaptureUri = data.getData();
					Logger.error("", "onActivityResult-PICK_FROM_FILE mTempFilePath: " + mImageCaptureUri);
					String extension = getFileExtension(mImageCaptureUri);
					if (isImageFile(extension)) {
						openImageFile(mImageCaptureUri);
					} else {
						sendFiles(false);
					}
					break;
				}
				case PICK_FROM_CAMERA: {
					mMainFullLayout.setVisibility(View.VISIBLE);
					Logger.error("", "onActivityResult-PICK_FROM_CAMERA mTempFilePath: " + mTempFilePath);
					mImageCaptureUri = mTempFilePath;
					String extension = getFileExtension(mImageCaptureUri);
					if (isImageFile(extension)) {
						openImageFile(mImageCaptureUri);
					} else {
						sendFiles(true);
					}
					break;
				}
			}
		}
	}

	/**
	 * Scales the bitmap so its long side is at most MAX_IMG_LONG, keeping the aspect ratio. A
	 * 4000x3000 source gives rate 0.32 and a 1280x960 result; smaller images keep their size,
	 * though createScaledBitmap still runs.
	 */
	public Bitmap resizeBitmapImage(Bitmap source) {
		int maxResolution = MAX_IMG_LONG;
		int width = source.getWidth();
		int height = source.getHeight();
		int newWidth = width;
		int newHeight = height;
		float rate = 0.0f;

		if (width > height) {
			if (maxResolution < width) {
				rate = maxResolution / (float) width;
				newHeight = (int) (height * rate);
				newWidth = maxResolution;
			}
		} else {
			if (maxResolution < height) {
				rate = maxResolution / (float) height;
				newWidth = (int) (width * rate);
				newHeight = maxResolution;
			}
		}
		return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
	}

	/**
	 * Chooses a power-of-two inSampleSize from the ratio between the original and target size on
	 * the side that shrinks most, rounding down so the decode stays at or above the target. A
	 * 4000x3000 photo targets 1280x960; the width shrinks more (2720 against 2040), the ratio
	 * 3.125 rounds down to 2, and the decode is 2000x1500. A tall 3000x4000 photo instead targets
	 * width MAX_IMG_SHORT, 720x960, and gets 4, decoding 750x1000.
	 */
	public BitmapFactory.Options getBitmapSize(BitmapFactory.Options options) {
		int width = options.outWidth;
		int height = options.outHeight;
		int changeW = width;
		int changeH = height;
		float sizeRatio = 0;

		if (width > height) {
			if (width > MAX_IMG_LONG) {
				changeW = MAX_IMG_LONG;
				sizeRatio = changeW / (float) width;
				changeH = (int) (height * sizeRatio);
			}
		} else {
			if (height > MAX_IMG_LONG) {
				changeW = MAX_IMG_SHORT;
				sizeRatio = changeW / (float) width;
				changeH = (int) (height * sizeRatio);
			}
		}
		Logger.error(TAG, "getBitmapSize changeW: " + changeW + ", changeH: " + changeH);
		Logger.error(TAG, "getBitmapSize sizeRatio: " + sizeRatio);

		// 줄인 정도를 2의 배수로 나눔
		Boolean scaleByHeight =  Math.abs(options.outHeight - changeH) >= Math.abs(options.outWidth - changeW);
		// 16384 is 128*128
		if (options.outHeight * options.outWidth * 2 >= 16384) {
			double sampleSize;
			if (scaleByHeight) {
				sampleSize = (double) options.outHeight / changeH;
			} else {
				sampleSize = (double) options.outWidth / changeW;
			}
			Logger.error(TAG, "getBitmapSize sampleSize: " + sampleSize);
			options.inSampleSize = (int) Math.pow(2d, Math.floor(Math.log(sampleSize) / Math.log(2d)));
		}

		Logger.error(TAG, "getBitmapSize options.inSampleSize: " + options.inSampleSize);
		options.inJustDecodeBounds = false;
		// A 16 KB scratch buffer that BitmapFactory uses while decoding.
		options.inTempStorage = new byte[16 * 1024];

		return options;
	}

	/**
	 * Document ids have the form "type:rest". On external storage, "primary" maps to the shared
	 * storage root and anything else to the secondary volume. A Downloads id starting with "raw:"
	 * is already a path, and other ids resolve to null. Media ids are looked up by _id in
	 * the matching collection, and Google Photos URIs return their last segment. Null means
	 * nothing resolved, and callers then read through the ContentResolver or BackupUtil.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String realPath = null;

		// DocumentProvider
		if (DocumentsContract.isDocumentUri(this, contentUri)) {
		// ExternalStorageProvider
			if (isExternalStorageDocument(contentUri)) {
				final String docId = DocumentsContract.getDocumentId(contentUri);
				final String[] split = docId.split(":");
				final String type = split[0];

				if ("primary".equalsIgnoreCase(type)) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				} else { //외장메모리
					// Cuts the app-specific dir at /Android to get the volume root; with no second
					// volume the prefix is empty.
					String sdcardpath = getRemovableSDCardPath(this).split("/Android")[0];
					return sdcardpath + "/" + split[1];
				}

			} else if (isDownloadsDocument(contentUri)) {                                           // DownloadsProvider
				final String id = DocumentsContract.getDocumentId(contentUri);
				if (id.startsWith("raw:")) {
					return id.replaceFirst("raw:", "");
				}
				return realPath;
			} else if (isMediaDocument(contentUri)) {                                               // MediaProvider
				final String docId = DocumentsContract.getDocumentId(contentUri);
				final String[] split = docId.split(":");
				final String type = split[0];

				Uri filesUri = null;

				if ("image".equals(type)) {
					filesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					filesUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					filesUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}

				return getDataColumn(this, filesUri, "_id=?", new String[]{split[1]});
			}
		} else if ("content".equalsIgnoreCase(contentUri.getScheme())) {     // MediaStore (and general)
			// Return the remote address
			if (isGooglePhotosUri(contentUri))
				return contentUri.getLastPathSegment();

			return getDataColumn(this, contentUri, null, null);
		} else if ("file".equalsIgnoreCase(contentUri.getScheme())) {        // File
			return contentUri.getPath();
		}
		return realPath;
	}

	/**
	 * Maps only the three plain rotation tags to degrees; every other orientation value gives 0.
	 */
	public int exifOrientationToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		} else {
			return 0;
		}
	}

	/**
	 * Callbacks from MyView to the activity: onTouchEvent when a stroke starts on an empty
	 * history, onDragInit when undo empties it. The activity's handlers only toggle the cancel
	 * button.
	 */
	public interface DragEventListener {
		void onDragInit();
		void onTouchEvent();
	}

	/**
	 * Rotates around the center into a new bitmap and recycles the old one, so callers must
	 * replace every reference with the returned bitmap; rotating 1280x960 by 90 gives 960x1280.
	 * Zero degrees, a null bitmap or OutOfMemoryError return the input unchanged.
	 */
	public Bitmap rotate(Bitmap bitmap, int degrees) {
		if (degrees != 0 && bitmap != null) {
			Matrix matrix = new Matrix();
			matrix.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
			try {
				Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				if (bitmap != rotated) {
					bitmap.recycle();
					bitmap = rotated;
				}
			} catch (OutOfMemoryError ex) {
				// We have no memory to rotate. Return the original bitmap.
			}
		}
		return bitmap;
	}

	/*******************************************************************
	 * setSaveImageThread(), 편집한 이미지를 파일로 저장한다.
	 *******************************************************************/
	Handler handler = new Handler();

	/**
	 * Writes mDefatultBitmap as a quality-95 JPEG to a path from returnPath, then, on handler's
	 * thread, optionally backs up the picked source with BackupUtil and returns the path. handler
	 * is created with the activity, so posted runnables run on the main thread. isSaveBackup comes
	 * from the popup checkbox and also selects the _aladinCapture name; any exception is only
	 * logged, and the activity stays open without a result.
	 */
	public void setSaveImageThread(final boolean isSaveBackup) {
		WaitDialog dialog = new WaitDialog(mThisActivity);
		dialog.wait("이미지 처리 중", new Runnable() {
			@Override
			public void run() {
				try {
					mReturnPath = returnPath(isSaveBackup, getFileExtension(mImageCaptureUri));
					FileOutputStream fos = new FileOutputStream(mReturnPath);
					mDefatultBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
					Logger.error(TAG, "저장하기 3: " + mReturnPath);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (isSaveBackup) {
								try {
									BackupUtil.backupFile(mContext, mImageCaptureUri, "/aladin_shop", true);
								} catch (IOException e) {
									Logger.error(TAG, "저장하기 e: " + e);
								}
							}
							Intent intent = new Intent();
							intent.putExtra("aladinReview", mReturnPath);
							setResult(RESULT_OK, intent);
							finish();
						}
					});
				} catch (Exception e) {
					Logger.error(TAG, "저장하기 e: " + e);
				}
			}
		});
	}


	/*******************************************************************
	 * setSaveFileThread()
	 *******************************************************************/
	public void setSaveFileThread(boolean isCam) {
		// Copies a non-image source byte for byte, 1 KB at a time, to returnPath(false, ext).
		// Captures resolve their source path through BackupUtil; picks try getRealPathFromURI
		// first and use BackupUtil only when that returns null and the document exists. If the
		// path is still null, FileInputStream throws, the error is logged, and both streams close
		// in finally.
		WaitDialog dialog = new WaitDialog(mThisActivity);
		dialog.wait("파일 처리 중", new Runnable() {
			@Override
			public void run() {
				BufferedInputStream in = null;
				OutputStream out = null;
				try {
					mReturnPath = returnPath(false, getFileExtension(mImageCaptureUri));
					Logger.error(TAG, "저장하기 3: " + mReturnPath);
					String file;
					if (isCam) {
						file = BackupUtil.resolveFilePath(mContext, mImageCaptureUri);
					} else {
						file = getRealPathFromURI(mImageCaptureUri);
						if (file == null) {
							if (DocumentFile.fromSingleUri(mContext, mImageCaptureUri).exists()) {
								file = BackupUtil.resolveFilePath(mContext, mImageCaptureUri);
							}
						}
					}
					Logger.error(TAG, "저장하기 3: " + file);

					in = new BufferedInputStream(new FileInputStream(file));
					out = new BufferedOutputStream(new FileOutputStream(mReturnPath, false));
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent();
							intent.putExtra("aladinReview", mReturnPath);
							setResult(RESULT_OK, intent);
							finish();
						}
					});

				} catch (Exception e) {
					Logger.error(TAG, "저장하기 e: " + e);
				} finally {
					try {

						if (in != null) in.close();
						if (out != null) out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}


	/**
	 * Value of the REVIEW_URL_UNDERLINE extra; only onCreate reads it, to show or hide the pen
	 * button.
	 */
	Boolean mBunderlineUrl = false;

	// 필기모드인지 아닌지
	public void setPenState(boolean _setpenstate) {
		// In pen mode rotation is blocked: its button stops taking clicks and the shadow covers
		// it. Leaving pen mode also resets the pen icon to its normal image.
		mSetPenState = _setpenstate;

		if (_setpenstate) {
			mBtEditCancel.setClickable(true);
			mIbtRotation.setClickable(false);
			// 펜테그쪽은 이미지 컨트롤이고 밑에있는 메뉴(회전, 펜, 초기화)는 컨트롤 안되게 막기
			mImgRotateShadow.setVisibility(View.VISIBLE);
		} else {
			mBtEditCancel.setClickable(false);
			mIbtRotation.setClickable(true);
			// 펜테그쪽 일반모드, 밑에메뉴 컨트롤 가능, 이미지컨트롤 가능으로 변경
			mImgRotateShadow.setVisibility(View.GONE);
			mIbtPaint.setImageResource(R.drawable.al_review_footermenu_pen_n);
		}
	}

	// 하단의 초기화 , 원위치 버튼을 제어하기 위한 함수
	public void setEditCancel(boolean inputEditCancel) {
		// The shadow covers the cancel button while it is disabled, so this method always flips
		// clickability and shadow visibility together.
		if (inputEditCancel) {
			mBtEditCancel.setClickable(true);
			mImgEditCancelShadow.setVisibility(View.GONE);
		} else {
			mBtEditCancel.setClickable(false);
			mImgEditCancelShadow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Net count of 90-degree turns since the last reset; each cancel press undoes one turn, and
	 * cancel disables itself when the count is back to 0. Entering pen mode and init set it to 0.
	 */
	int mRotationStep_forcancel = 0;

	/**
	 * Long-side cap for working images, used by resizeBitmapImage and getBitmapSize; MAX_IMG_SHORT
	 * is the width target getBitmapSize uses for tall images.
	 */
	final int MAX_IMG_LONG = 1280;
	final int MAX_IMG_SHORT = 720;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			// Send shows a confirm popup with a backup checkbox; the box is read only when OK is
			// pressed, and its state decides whether setSaveImageThread also backs up the source.
			case R.id.al_review_bt_sendORok: {
				try {
					LayoutInflater inflater = LayoutInflater.from(mContext);
					View layout = inflater.inflate(R.layout.al_popup_check,null);
					((TextView)layout.findViewById(R.id.alPopup_textView)).setText(R.string.al_photo_send_backupImg);
					CheckBox chb = layout.findViewById(R.id.alPopup_check);
					Alert.OKCancel(mContext, -1,R.string.al_photo_send_msg,layout ,(dialog, which) -> {
						Logger.error(TAG, "저장하기 팝업 chb: " + chb + ", " + chb.isChecked());
						setSaveImageThread(chb.isChecked());
					});
				} catch (Exception e) {
					Logger.error(TAG, "저장하기 e: " + e);
				}
				break;
			}

			// Each press turns the image 90 degrees clockwise and raises the undo count; cancel
			// turns it back by -90.
			case R.id.al_review_imgbt_rotation: {
				mDefatultBitmap = rotate(mDefatultBitmap, 90);
				mImgBody.setImageBitmap(mDefatultBitmap);
				mRotationStep_forcancel++;
				setEditCancel(true);
				break;
			}
			// Entering pen mode fits the bitmap into mImgBody so its longer side fills the view; a
			// 1280x960 bitmap in a 1080x1500 view gives ratio 0.84375 and a centered 1080x810
			// overlay. The rotation count is cleared because later turns undo nothing drawn in pen
			// mode.
			case R.id.al_review_imgbt_pen: {
				if (!mSetPenState) {
					mRotationStep_forcancel = 0;

					int width = mImgBody.getWidth();
					int height = mImgBody.getHeight();

					int bitmapw = mDefatultBitmap.getWidth();
					int bitmaph = mDefatultBitmap.getHeight();
					int w = width;
					int h = height;
					float ratio;

					if (bitmapw > bitmaph) {
						ratio = width / (float) bitmapw;
						w = width;
						h = (int) (bitmaph * ratio);
					} else {
						ratio = height / (float) bitmaph;
						w = (int) (bitmapw * ratio);
						h = height;
					}

					mScaleRatio = ratio;

					Logger.error(TAG, "al_review_imgbt_pen 이미지 뷰 getWidth:" + width + ", getHeight: " + height);
					Logger.error(TAG, "al_review_imgbt_pen 이미지 뷰 bitmapw:" + bitmapw + ", bitmaph: " + bitmaph);
					Logger.error(TAG, "al_review_imgbt_pen 이미지 뷰 ratio:" + ratio);


					// MyView gets a mutable copy of the bitmap and the scale before it is added,
					// so its first onSizeChanged can wrap that copy; removeViewAt(0) later removes
					// it, so it has to be child 0 of mRelDrawBody.
					mDrawMyview = new MyView(mContext, mDragviewListenr);
					mDrawMyview.SetOffBitmap(mDefatultBitmap, mScaleRatio);

					android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(w, h);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT);

					mDrawMyview.setLayoutParams(lp);
					mRelDrawBody.addView(mDrawMyview);

					// 펜 버튼 활성화
					setPenState(true);
					// 펜모드 이미지 활성화
					mIbtPaint.setImageResource(R.drawable.al_review_footermenu_pen_c);
				} else {
					// Leaving pen mode burns the strokes into the full-size copy, shows that copy
					// as the new working image and removes the overlay; cancel is disabled because
					// the committed strokes can no longer be undone one by one.
					Logger.error(TAG, "저장하기 0: ");
					mDefatultBitmap = mDrawMyview.setScaleToBitmap(mScaleRatio);
					Logger.error(TAG, "저장하기 mDefatultBitmap: " + mDefatultBitmap);
					mImgBody.setImageBitmap(mDefatultBitmap);
					// 펜모드 이미지 비활성화
					mIbtPaint.setImageResource(R.drawable.al_review_footermenu_pen_n);


					mRelDrawBody.removeViewAt(0);
					mDrawMyview = null;
					setPenState(false);
					setEditCancel(false);
				}
				break;
			}
			case R.id.al_review_bt_editcancel: {
				if (mSetPenState) {
					// 필기모드에서는 쓰기 취소만 수행.

					mDrawMyview.setPathCancel();
				} else {
					// 이미지 회전 취소 처리.
					mDefatultBitmap = rotate(mDefatultBitmap, -90);
					mImgBody.setImageBitmap(mDefatultBitmap);
					// Reaching 0 means the image is back in its starting orientation, so there is
					// nothing left for cancel to undo.
					mRotationStep_forcancel--;
					if (mRotationStep_forcancel == 0) {
						// 비활성화 처리.
						setEditCancel(false);
					}
				}
				break;
			}
			// Init drops the overlay and its strokes, or clears the rotation state, then reloads
			// the picked Uri through openImageFile, which rebuilds mDefatultBitmap from the
			// source.
			case R.id.al_review_bt_Init: {
				if (mSetPenState) {
					// 펜모드 초기화(수정모드 종료)
					mRelDrawBody.removeViewAt(0);
					mDrawMyview = null;

					setPenState(false);
				} else {
					setEditCancel(false);
					mRotationStep_forcancel = 0;
				}
				openImageFile(mImageCaptureUri);
				break;
			}
		}
	}



	// 레이아웃 특성상 뷰가 뷰위의 버튼컨트롤을 감지해야하기때문에 터치 또는 드래그가 일어난 최초의 시점을
	// 감지하기위한 이벤트 리스너
	public DragEventListener mDragviewListenr = new DragEventListener() {
		@Override
		public void onDragInit() {
			// 히스토리가 지워진 시점을 감지할 수 있도록 한다.
			setEditCancel(false);
		}

		@Override
		public void onTouchEvent() {
			// 뷰를 드래그 하였을 때 히스토리가 쌓이는 시점의 ACTION_DOWN 이벤트를 감지하여
			// 'setEditCancel(true)' 에서 호출하도록 한다.
			setEditCancel(true);
		}
	};


	/**
	 * Stroke overlay drawn at screen scale, one Path per stroke in mPathArray. mOffBitmap is a
	 * full-size copy of the image, and setScaleToBitmap redraws every Path, scaled by mOffScale,
	 * onto it through mBackCanvas.
	 */
	public class MyView extends View {

		private Bitmap mOffBitmap;
		private Paint mOffBitmapPaint;
		private Canvas mBackCanvas;

		private float mX, mY;

		/**
		 * A move must reach 4 px on either axis before a curve segment is added; smaller moves are
		 * ignored and mX, mY stay put.
		 */
		private static final float TOUCH_TOLERANCE = 4;

		/**
		 * Stroke width in view pixels; SetOffBitmap multiplies it by mOffScale so the burned-in
		 * line matches on the full-size bitmap, about 20.1 px at ratio 0.84375.
		 */
		final int PAINT_STROKEWIDTH = 17;

		/**
		 * Undo history in drawing order; the Path being drawn is its last element, appended by
		 * touch_up before that stroke begins.
		 */
		ArrayList<Path> mPathArray = new ArrayList<Path>();

		// 첫 접촉 지점에서 re-load시 2개 기록되는 것 방지
		boolean mBFirstReload = false;

		/**
		 * Only the constructor that takes a DragEventListener sets up mPath, the screen paint and
		 * the listener that touching and drawing use.
		 */
		public MyView(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public MyView(Context c, AttributeSet attrs, int defStyle) {
			super(c, attrs, defStyle);
		}

		private Path mPath;
		private Paint mBitmapPaint;
		DragEventListener mDragEventListener;
		/**
		 * mBitmapPaint draws the live strokes on screen as a translucent, round-capped, blurred
		 * line.
		 */
		public MyView(Context c, DragEventListener dragListener) {
			super(c);

			mPath = new Path();
			mBitmapPaint = new Paint(Paint.DITHER_FLAG);

			mBitmapPaint = new Paint();
			mBitmapPaint.setAntiAlias(true);
			mBitmapPaint.setDither(true);
			mBitmapPaint.setColor(0x15FF2074);
			mBitmapPaint.setStyle(Paint.Style.STROKE);
			mBitmapPaint.setStrokeJoin(Paint.Join.ROUND);
			mBitmapPaint.setStrokeCap(Paint.Cap.ROUND);
			mBitmapPaint.setStrokeWidth(PAINT_STROKEWIDTH);
			mBitmapPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));

			mDragEventListener = dragListener;
		}

		/**
		 * copy() with ARGB_8888 and mutable set gives a bitmap a Canvas can draw on, leaving the
		 * shown mDefatultBitmap untouched until commit. mOffScale is 1/ratio, the factor from view
		 * to bitmap pixels. The method must run before the view is laid out, because onSizeChanged
		 * builds mBackCanvas from mOffBitmap.
		 */
		public void SetOffBitmap(Bitmap entryBitmap, float ratio) {

			Logger.error(TAG, "SetOffBitmap bitsmap w: " + entryBitmap.getWidth());
			mOffBitmap = entryBitmap.copy(Bitmap.Config.ARGB_8888, true);
			mOffScale = 1/ratio;

			mOffBitmapPaint = new Paint();

			mOffBitmapPaint.setAntiAlias(true);
			mOffBitmapPaint.setDither(true);
			mOffBitmapPaint.setColor(0x15FF2074);
			mOffBitmapPaint.setStyle(Paint.Style.STROKE);
			mOffBitmapPaint.setStrokeJoin(Paint.Join.ROUND);
			mOffBitmapPaint.setStrokeCap(Paint.Cap.ROUND);
			mOffBitmapPaint.setStrokeWidth(PAINT_STROKEWIDTH * mOffScale);
			mOffBitmapPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
		}

		public Path getPath() {
			return mPath;
		}

		private float mOffScale;

		/**
		 * Draws only the stroke paths; the image itself is not drawn by this view.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			Iterator<Path> iterPath = mPathArray.iterator();
			while (iterPath.hasNext()) {
				Path path = iterPath.next();
				Logger.error(TAG, "onDraw _graphicsPath.path: " + path);
				canvas.drawPath(path, mBitmapPaint);
			}

		}

		Path mRatioPath = new Path();

		/**
		 * mBackCanvas wraps mOffBitmap so setScaleToBitmap draws into that bitmap; without
		 * SetOffBitmap first, the canvas has no bitmap behind it.
		 */
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			if (mOffBitmap != null) {
				mBackCanvas = new Canvas(mOffBitmap);
			} else {
				mBackCanvas = new Canvas();
			}
		}

		/**
		 * onDraw paints only paths held in mPathArray, and touch_up appends the fresh Path that
		 * the next stroke will draw into. With an empty history, touch_up runs once before the
		 * first stroke so that stroke also lands in a Path already in the list. The listener call
		 * enables the cancel button. After an undo took the current Path out of the list, it goes
		 * back in first.
		 */
		private void touch_start(float x, float y) {
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;

			// 드로잉시 한개도 없는 경우 touch_up 을 호출하여 히스토리를 쌓아준다.
			if (mPathArray.size() == 0) {
				mDragEventListener.onTouchEvent();
				touch_up();
				// The recursive call runs once: after touch_up the list holds the new mPath, so
				// this call takes the contains check and adds nothing; the dot drawn into the old
				// Path is not kept.
				touch_start(x, y);
			} else if (!mPathArray.contains(mPath)) {
				mPathArray.add(mPath);
			}
		}

		/**
		 * Adds a quadratic segment that uses the last point as control and ends midway to the new
		 * point, which smooths the line; moving from (0,0) to (10,0) ends the segment at (5,0).
		 */
		private void touch_move(float x, float y) {
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2); // touchpoint 구간이 크면 crack 발생
				mX = x;
				mY = y;
			}
		}

		/**
		 * Ends the stroke at the last recorded point, then appends a new empty Path at once, so
		 * between strokes the list ends with the Path the next stroke will fill.
		 */
		private void touch_up() {
			mPath.lineTo(mX, mY);
			// kill this so we don't double draw
			mPath = new Path();

			mPathArray.add(mPath);
			mBFirstReload = true;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touch_start(x, y);
					invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					touch_move(x, y);
					invalidate();
					break;
				case MotionEvent.ACTION_UP:
					touch_up();
					invalidate();
					break;
			}
			// Returning true for every event keeps the MOVE and UP of a gesture coming to this
			// view after its DOWN.
			return true;
		}

		/**
		 * Removes the trailing empty Path and, if a stroke was finished since the last undo, the
		 * stroke before it too, so one press undoes one stroke. After two strokes the list is [A,
		 * B, empty]; the first undo leaves [A] and the second []. Returns false when the list is
		 * already empty.
		 */
		public boolean setPathCancel() {
			Logger.debug(TAG, "setPathCancel()-  _graphicsPath.size: " + mPathArray.size());

			if (mPathArray.size() > 0) {

				mPathArray.remove(mPathArray.size() - 1);
				// 이부분이 마지막 히스토리에 2개가 저장된다.
				if (mBFirstReload) {
					mPathArray.remove(mPathArray.size() - 1);
					mBFirstReload = false;
				}

				// 히스토리 삭제 후 화면 갱신
				invalidate();

				// 히스토리가 없는 시점(수정사항이 없는 시점)을 감지하여 EditCancel Disable을 위한 이벤트 호출
				if (mPathArray.size() == 0) {
					mDragEventListener.onDragInit();
				}
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Scales each Path by mOffScale into mRatioPath, which transform overwrites on every pass,
		 * and strokes it onto mOffBitmap with mOffBitmapPaint. The bitmap returned is the same
		 * mOffBitmap object, now holding the strokes; empty Paths draw nothing.
		 */
		public Bitmap setScaleToBitmap (float ratio) {

			for(int i = 0 ; i < mPathArray.size() ; i++) {
				Matrix matrix = new Matrix();
				matrix.setScale(mOffScale, mOffScale);

				mPathArray.get(i).transform(matrix, mRatioPath);
				Logger.error(TAG, " setScaleToBitmap i: "+ i +", mRatioPath: " + mRatioPath);
				mBackCanvas.drawPath(mRatioPath, mOffBitmapPaint);
			}
			Logger.error(TAG, "저장하기 0 mCanvas: " + mBackCanvas.getWidth());
			return mOffBitmap;
		}


	}

	/**
	 * Registers this activity as the current one with AladinApplication each time it returns to
	 * the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AladinApplication.setCurrentActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		PrefsStore.putBoolean(mContext,FROM_FILE_CHANGE_SAVE_IS, isChecked);
	}





	/**
	 * For request code 12, a grant runs the pending cameraRunnable chosen in the dialog, while a
	 * refusal or empty result deletes the temp file and finishes. Other codes are only logged.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Logger.debug(TAG, "onRequestPermissionsResult requestCode : " + requestCode);
		Logger.debug(TAG, "onRequestPermissionsResult permissions : " + permissions);
		for (int i = 0; i < permissions.length; i++) {
			Logger.debug(TAG, "onRequestPermissionsResult permissions : " + permissions[i]);
		}
		Logger.debug(TAG, "onRequestPermissionsResult grantResults : " + grantResults);
		for (int i = 0; i < grantResults.length; i++) {
			Logger.debug(TAG, "onRequestPermissionsResult grantResults : " + grantResults[i]);
		}

		switch (requestCode){
			// 카메라 권한 요청에 대한 결과 처리
			case 12 :
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					if(cameraRunnable != null) cameraRunnable.run();
				}else{
					tempFileDelete();
					finish();
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
