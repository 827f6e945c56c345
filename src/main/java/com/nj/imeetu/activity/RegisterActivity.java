/*
 * Registers a new account from a head photo, a gender choice, an email and a password, checked in
 * a fixed order before anything is sent through RegisterApi. The photo comes from the camera
 * (request 1) or a content picker (request 2). Both results go through a crop activity (request 3)
 * that writes into the temp file behind imageUri, and only a successful decode of that file sets
 * hasSelectedHead. The register button sends nothing until hasSelectedHead is true and gender is
 * no longer -1. onFinish handles the server's answer: on success it stores the returned uuid,
 * gender and uid in the app singleton and IMeetUDB, opens FinishProfileActivity and finishes
 * LoginActivity if it is open.
 */
package com.nj.imeetu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.api.RegisterApi;
import com.nj.imeetu.bean.RegisterResultBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.db.IMeetUDB;
import com.nj.imeetu.dialog.SelectPhotoDialog;
import com.nj.imeetu.listener.EventListener;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.BitmapUtil;
import com.nj.imeetu.utils.MemoryUtil;
import com.nj.imeetu.utils.StringUtil;
import com.nj.imeetu.utils.WidgetUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class RegisterActivity extends BaseActivity implements
		RequestFinishListener {
	private ImageView ibHead, ivMaleIcon, ivFemaleIcon;
	private Button btnMale, btnFemale, btnRegister, btnShowInfo;
	private TextView tvUploadHead;
	private EditText etEmail, etPassword;
	/**
	 * -1 means no gender chosen yet. The male handler sets 0, the female handler sets 1, and that
	 * value is what RegisterApi receives.
	 */
	private int gender=-1;

	/**
	 * imageUri and headFileName name the same file: camera and crop write into it, and its path is
	 * what the register request uploads.
	 */
	private Uri imageUri;
	private String headFileName;
	/**
	 * Set true only after request 3 returns RESULT_OK and the cropped file decodes; a cancelled or
	 * failed pick leaves it unchanged.
	 */
	private boolean hasSelectedHead = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		initListener();
		initData();
		// Assigned after initListener, which is safe because the listeners only read these fields
		// on a click, after onCreate has returned.
		headFileName = getExternalFilesDir(null).getAbsolutePath()
				+ "/temp_photo.jpg";
		imageUri = Uri.parse("file://" + headFileName);
	}

	private void initView() {
		initTopBar();
		ibHead = findView(R.id.ibHead);
		btnMale = findView(R.id.btnMale);
		btnFemale = findView(R.id.btnFemale);
		tvUploadHead = findView(R.id.tvUploadHead);
		btnRegister = findView(R.id.btnRegister);
		etEmail = findView(R.id.etEmail);
		etPassword = findView(R.id.etPassword);
		ivMaleIcon = findView(R.id.ivMaleIcon);
		ivFemaleIcon = findView(R.id.ivFemaleIcon);
		btnShowInfo = findView(R.id.btnShowInfo);
	}

	private void initListener() {
		btnShowInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, UserAgreementActivity.class);
				startActivity(intent);
			}
		});
		topBarLeftContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ibHead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPhotoChoiceDialog();
			}
		});

		btnMale.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skips the restyle when male is already chosen. Otherwise it swaps the
				// background, text colour and icon of both buttons so only one looks selected.
				if (gender != 0) {
					gender = 0;
					btnMale.setBackgroundResource(R.drawable.male_select_bg);
					btnMale.setTextColor(getResources().getColor(R.color.white));
					ivMaleIcon
							.setBackgroundResource(R.drawable.register_male_white);
					btnFemale
							.setBackgroundResource(R.drawable.transparent);
					btnFemale.setTextColor(getResources().getColor(
							R.color.black));
					ivFemaleIcon
							.setBackgroundResource(R.drawable.register_female_gray);
				}
			}
		});

		btnFemale.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gender != 1) {
					gender = 1;
					btnMale.setBackgroundResource(R.drawable.transparent);
					btnMale.setTextColor(getResources().getColor(R.color.black));
					ivMaleIcon
							.setBackgroundResource(R.drawable.register_male_gray);
					btnFemale
							.setBackgroundResource(R.drawable.female_select_bg);
					btnFemale.setTextColor(getResources().getColor(
							R.color.white));
					ivFemaleIcon
							.setBackgroundResource(R.drawable.register_female_white);
				}
			}
		});

		btnRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run as head photo, gender, email presence, email length, email format,
				// then password length. The first failure shows its dialog and stops, so the user
				// sees one message at a time.
				if (hasSelectedHead == false) {
					WidgetUtil.showAlertDialog(RegisterActivity.this,
							getResources().getString(R.string.head_can_not_null));
				} else if (gender == -1) {
					WidgetUtil
							.showAlertDialog(
									RegisterActivity.this,
									getResources().getString(
											R.string.please_select_your_gender));
				} else {
					String email = etEmail.getText().toString();
					if (StringUtil.isEmpty(email)) {
						WidgetUtil
								.showAlertDialog(
										RegisterActivity.this,
										getResources()
												.getString(
														R.string.please_input_email));
					} else if (email.length() > 50 || email.length() < 6) {
						WidgetUtil
								.showAlertDialog(
										RegisterActivity.this,
										getResources()
												.getString(
														R.string.please_input_5_60_chars_email));
					} else {
						if (StringUtil.isValidForEmail(email) == false) {
							WidgetUtil
									.showAlertDialog(
											RegisterActivity.this,
											getResources()
													.getString(
															R.string.email_format_error));
						} else {
							String password = etPassword.getText().toString();
							// The password is not trimmed, so spaces count toward the 6 to 20
							// character range.
							if (password.length() < 6 || password.length() > 20) {
								WidgetUtil
										.showAlertDialog(
												RegisterActivity.this,
												getResources()
														.getString(
																R.string.password_format_error));
							} else {
								// The waiting dialog stays up until onFinish dismisses it.
								showWaitingDialog(getString(R.string.register_now));
								RegisterApi api = new RegisterApi(context,
										email, password, gender, headFileName);
								// The listener and handler are attached before sendRequest so the
								// finished request can reach onFinish on this activity.
								api.requestFinishListener = RegisterActivity.this;
								api.handler = handler;
								api.sendRequest();
							}

						}
					}

				}
			}
		});
	}

	private void showPhotoChoiceDialog() {
		// Frees memory before a photo is picked; decodeUriAsBitmap later decodes the cropped file
		// at full size with no sampling options.
		MemoryUtil.releaseMemory(this);
		System.gc();
		SelectPhotoDialog dialog = new SelectPhotoDialog(this);
		dialog.setTakePhotoListener(new EventListener() {

			@Override
			public void doAction() {
				Intent photoCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the picture straight into the temp file, so the request 1
				// branch crops imageUri rather than reading the result intent.
				photoCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(photoCameraIntent, 1); // CAMERA_REQUEST_CODE==1,标志着是拍照传回的数据
			}
		});
		dialog.setSelectPhotoListener(new EventListener() {

			@Override
			public void doAction() {
				System.gc();
				// The picker returns the chosen image's URI in the result intent. Request 2 crops
				// data.getData() and sends the crop output to imageUri.
				Intent photoAIntent = new Intent(Intent.ACTION_GET_CONTENT,
						(Uri) null);
				photoAIntent.setType("image/*");
				photoAIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(photoAIntent, 2);
			}
		});
		dialog.show();
	}

	private void initData() {
		tvTopBarTitle.setText(getString(R.string.resgister_account));
		topBarRightContainer.setVisibility(View.VISIBLE);
		topBarRightContainer.setVisibility(View.INVISIBLE);
		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);
	}

	@Override
	public void onFinish(ResponseBean obj, String methodCode) {
		dismissWaitingDialog();
		if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
			if (obj.isSuccess()) {
				// The cast relies on RegisterApi placing a RegisterResultBean in successful
				// responses.
				RegisterResultBean bean = (RegisterResultBean) obj.getObject();
				IMeetUApp.getInstance().uuid = bean.getUuid();
				IMeetUApp.getInstance().gender = bean.getGender();
				IMeetUApp.getInstance().uid = bean.getUid();
				// Each value is kept twice: in memory on the app singleton and persisted as a
				// string through IMeetUDB.
				IMeetUDB.saveKeyValue("uuid", bean.getUuid());
				IMeetUDB.saveKeyValue("gender",
						String.valueOf(bean.getGender()));
				IMeetUDB.saveKeyValue("uid",
						String.valueOf(bean.getUid()));
				// 刚刚注册完后，应该跳转到完善个人信息页面
				Intent intent = new Intent();
				intent.setClass(this, FinishProfileActivity.class);
				startActivity(intent);
				// 关闭上一个页面
				Activity ac = IMeetUApp.getInstance().getActivity(
						LoginActivity.class.getName());
				if (ac != null) {
					ac.finish();
				}
			} else {
				// Result code "EB01" gets the dedicated email-already-registered message; any
				// other failure code gets the generic register_failed text.
				if(obj.getResultCode().equals("EB01")){
					WidgetUtil.showAlertDialog(RegisterActivity.this,
							"该邮箱已被注册，请重新输入");
				}else{
					WidgetUtil.showAlertDialog(RegisterActivity.this,
							getString(R.string.register_failed));
				}
			}
		} else {
			// Any HTTP status other than 200 is reported as a generic registration failure.
			WidgetUtil.showAlertDialog(RegisterActivity.this,
					getString(R.string.register_failed));
		}

	}

	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		// try-with-resources closes the stream. Any exception, such as a missing file, yields
		// null, which the request 3 branch reports with a toast.
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// A cancel or failure from camera, gallery or crop leaves
		// hasSelectedHead as it was.
		if (resultCode != RESULT_OK)
			return;

		// Request codes: 1 is the camera, 2 is the content picker, 3 is the crop activity that
		// both of them lead into.
		if (requestCode == 1) {
			// 裁切图片
			int width = IMeetUApp.getInstance().getScreenWidth(context);
			int height = IMeetUApp.getInstance().getScreenHeight(context);

			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(imageUri, "image/*");
			intent.putExtra("outputX", width);
			intent.putExtra("outputY", height);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// With return-data false, the crop is written to EXTRA_OUTPUT instead of being
			// returned in the intent, so request 3 reads imageUri and ignores data.
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
					.toString());
			intent.putExtra("noFaceDetection", true); // no face detection

			startActivityForResult(intent, 3);
		} else if (requestCode == 2) {

			// 裁切图片
			int width = IMeetUApp.getInstance().getScreenWidth(context);
			int height = IMeetUApp.getInstance().getScreenHeight(context);

			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(data.getData(), "image/*");
			intent.putExtra("outputX", width);
			intent.putExtra("outputY", height);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
					.toString());
			intent.putExtra("noFaceDetection", true); // no face detection
			startActivityForResult(intent, 3);

		} else if (requestCode == 3) {
			if (imageUri != null) {
				Bitmap bitmap = decodeUriAsBitmap(imageUri);// 解析图片
				if (bitmap != null) {
					MyLog.i("-------photo size------" + bitmap.getWidth()
							+ "   " + bitmap.getHeight());
					// Only the displayed copy gets rounded corners. The cropped file at
					// headFileName is what RegisterApi uploads.
					ibHead.setImageBitmap(BitmapUtil.roundCorners(bitmap));
					tvUploadHead.setVisibility(View.INVISIBLE);
					hasSelectedHead = true;
				} else {
					Toast.makeText(this, "获取图片失败.", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "获取图片失败.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
