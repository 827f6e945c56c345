/*
 * Drives the "my" page inside MainActivity: it inflates its layout once, binds the widgets, wires
 * clicks that open other screens, fills counters from the cached profile summary and then asks the
 * server for a fresh one. Tapping the head image or the add-photo tile records a photo action type
 * and opens SelectPhotoDialog, which starts the camera (request 1) or a picker (request 2). The
 * activity forwards those results to choicePhotoFinish, which starts a crop (request 3) into a
 * temp file and then uploads that file. Both server calls report back through onFinish, told apart
 * by method code: M10 refreshes the summary and M13 applies an uploaded photo. The photo strip
 * keeps the add tile as child 0, followed by one ImageView per photo id, each tagged with its id.
 */
package com.nj.imeetu.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.activity.ActivitiesListActivity;
import com.nj.imeetu.activity.MainActivity;
import com.nj.imeetu.activity.MyProfileActivity;
import com.nj.imeetu.activity.PrivateLetterListActivity;
import com.nj.imeetu.activity.SelectMateConditionActivity;
import com.nj.imeetu.activity.SystemMessageActivity;
import com.nj.imeetu.activity.SystemSettingActivity;
import com.nj.imeetu.activity.UserListActivity;
import com.nj.imeetu.activity.ViewPhotoActivity;
import com.nj.imeetu.api.AddOrDeletePhotoApi;
import com.nj.imeetu.api.GetProfileSummaryApi;
import com.nj.imeetu.bean.AddOrDeletePhotoResultBean;
import com.nj.imeetu.bean.ProfileSummaryBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.Cast;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.dialog.SelectPhotoDialog;
import com.nj.imeetu.listener.EventListener;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.BitmapUtil;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.MemoryUtil;
import com.nj.imeetu.utils.StringUtil;
import com.nj.imeetu.utils.WidgetUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

public class MyView implements RequestFinishListener{
	private View view;
	private MainActivity activity;
	/**
	 * Created with no Looper argument, so it binds to the thread that builds this object. It is
	 * handed to every API request and also used to defer the upload in choicePhotoFinish.
	 */
	private Handler handler = new Handler();
	
	private LinearLayout myProfileContainer;
	private RelativeLayout myTopContainer;
	private LinearLayout myMediumContainer;
	private LinearLayout systemSettingContainer;
	private LinearLayout selectMateConditionContainer;
	private LinearLayout systemMessageContainer;
	private LinearLayout participatedActivityContainer;
	private LinearLayout interestedActivityContainer;
	
	private RelativeLayout privateLetterContainer;
	private RelativeLayout myFansContainer;
	private RelativeLayout attentionContainer;
	
	private LinearLayout photoContainer;
	private LinearLayout llMonologueContainer;
	
	private ImageView ivHead;
	
	private TextView tvSincerelyValue;
	private TextView tvPrivateLetterValue;
	private TextView tvFansValue;
	private TextView tvAttentionValue;
	private TextView tvPersonalMonologue;
	private TextView tvImproveSincerelyValue;
	private TextView tvFateValue;
	private TextView tvParticipatedActivityValue;
	private TextView tvInterestedActivityValue;
	private TextView tvSystemMessageValue;
	
	/**
	 * One of these values is stored in photoActionType when a tile is tapped and read after
	 * cropping to choose upload type 0 (head) or 1 (album).
	 */
	private interface PhotoActionType{
		public static final int UPDATE_HEAD = 1; //修改头像
		public static final int UPLOAD_PHOTO = 2; //上传照片
	}
	
	private int photoActionType; //相册照片操作类型
	/**
	 * Tag on the add tile, so changeAddPhotoItemVisibleStatus can find it among photo items that
	 * are tagged with image ids.
	 */
	private final String AddPhotoItemTag = "AddPhotoItem";
	
	private ProfileSummaryBean myProfileSummaryBean;
	/**
	 * Set together with imageUri whenever a dialog option is chosen; the camera and the crop write
	 * to this file, and uploadPhoto sends this same path.
	 */
	private String imageTempPath;
	private Uri imageUri;
	
	public MyView(MainActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Inflates on the first call only and runs initView, initListener, initData in that order:
	 * listeners and data both need the widgets found first. Later calls return the same view, so
	 * click handlers are never registered twice.
	 */
	public View getView(){
		if(view == null){
			view = LayoutInflater.from(activity).inflate(R.layout.view_my, null);
			initView();
			initListener();
			initData();
		}
		return view;
	}
	
	/**
	 * 查找 View
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
    protected <T> T findView(int id) {
		// The result type is inferred from the field it is assigned to, so each call in initView
		// must match the widget class in the layout.
		return Cast.cast(view.findViewById(id));
	}
	
	private void initView(){
		myTopContainer = findView(R.id.myTopContainer);
		privateLetterContainer = findView(R.id.privateLetterContainer);
		myFansContainer = findView(R.id.myFansContainer);
		attentionContainer = findView(R.id.attentionContainer);
		systemSettingContainer = findView(R.id.systemSettingContainer);
		myProfileContainer = findView(R.id.myProfileContainer);
		selectMateConditionContainer = findView(R.id.selectMateConditionContainer);
		systemMessageContainer = findView(R.id.systemMessageContainer);
		participatedActivityContainer = findView(R.id.participatedActivityContainer);
		interestedActivityContainer = findView(R.id.interestedActivityContainer);
		myMediumContainer = findView(R.id.myMediumContainer);
		photoContainer = findView(R.id.photoContainer);
		llMonologueContainer = findView(R.id.llMonologueContainer);
		
		tvSincerelyValue = findView(R.id.tvSincerelyValue);
		tvPrivateLetterValue = findView(R.id.tvPrivateLetterValue);
		tvFansValue = findView(R.id.tvFansValue);
		tvAttentionValue = findView(R.id.tvAttentionValue);
		tvPersonalMonologue = findView(R.id.tvPersonalMonologue);
		tvImproveSincerelyValue = findView(R.id.tvImproveSincerelyValue);
		tvFateValue = findView(R.id.tvFateValue);
		tvParticipatedActivityValue = findView(R.id.tvParticipatedActivityValue);
		tvInterestedActivityValue = findView(R.id.tvInterestedActivityValue);
		tvSystemMessageValue = findView(R.id.tvSystemMessageValue);
		
		ivHead = findView(R.id.ivHead);
		
		// Runs after photoContainer is bound and puts the add tile at index 0, which addPhotoItem
		// and changeAddPhotoItemVisibleStatus both rely on.
		initPhotoContainerItem();
	}
	
	private void initListener(){
		ivHead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recorded before the dialog opens, because the result comes back later through
				// choicePhotoFinish and this value is the only link to which tile started it.
				photoActionType = PhotoActionType.UPDATE_HEAD;
				showPhotoChoiceDialog();
			}
		});
		
		systemSettingContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, SystemSettingActivity.class);
				activity.startActivity(intent);
			}
		});
		
		myProfileContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, MyProfileActivity.class);
				activity.startActivity(intent);
			}
		});
		
		systemMessageContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, SystemMessageActivity.class);
				activity.startActivity(intent);
			}
		});
		
		selectMateConditionContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, SelectMateConditionActivity.class);
				intent.putExtra("Type", 3);
				activity.startActivity(intent);
			}
		});
		
		participatedActivityContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//参加活动
				Intent intent = new Intent();
				intent.setClass(activity, ActivitiesListActivity.class);
				// Both activity rows open ActivitiesListActivity; only this Type extra (4 here, 3
				// below) tells the list which set to show.
				intent.putExtra("Type", 4);
				activity.startActivity(intent);
			}
		});
		
		interestedActivityContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//关注活动
				Intent intent = new Intent();
				intent.setClass(activity, ActivitiesListActivity.class);
				intent.putExtra("Type", 3);
				activity.startActivity(intent);
			}
		});
		
		llMonologueContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//个人独白
				Intent intent = new Intent();
				intent.setClass(activity, MyProfileActivity.class);
				activity.startActivity(intent);
			}
		});
		
		privateLetterContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//private letter list
				Intent intent = new Intent();
				intent.setClass(activity, PrivateLetterListActivity.class);
				activity.startActivity(intent);
			}
		});
		
		myFansContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//my fans
				Intent intent = new Intent();
				intent.setClass(activity, UserListActivity.class);
				intent.putExtra("title", "粉丝");
				// Fans and attention open the same UserListActivity, told apart by the title text
				// and UserType 1 or 2.
				intent.putExtra("UserType", 1);
				activity.startActivity(intent);
			}
		});
		
		attentionContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//attention list
				Intent intent = new Intent();
				intent.setClass(activity, UserListActivity.class);
				intent.putExtra("title", "关注");
				intent.putExtra("UserType", 2);
				activity.startActivity(intent);
			}
		});
	}
	
	private void initData(){
		// Starts from the cached bean, which may still be null; setViewValue checks for null, so
		// the layout defaults stay until the M10 reply arrives.
		myProfileSummaryBean = DataMgr.getInstance().myProfileSummaryBean;
		
		// gender 0 是男性
		if(IMeetUApp.getInstance().gender == 0)
			myMediumContainer.setBackgroundResource(R.drawable.my_medium_bg_male);
		else
			myMediumContainer.setBackgroundResource(R.drawable.my_medium_bg_female);
		
		if(IMeetUApp.getInstance().gender == 0)
			ivHead.setBackgroundResource(R.drawable.my_top_head_bg_male);
		else
			ivHead.setBackgroundResource(R.drawable.my_top_head_bg_female);
		
		tvSincerelyValue.setTextColor(activity.getResources().getColor(R.color.gray));
		
		// Fills from cache first so the page is not blank while requestMyProfile is in flight.
		setViewValue();
		
		requestMyProfile();
	}
	
	/**
	 * Each call builds a new API object; the reply arrives in onFinish with method code M10.
	 * Public so it can also be run again after a head upload.
	 */
	public void requestMyProfile(){
		GetProfileSummaryApi api = new GetProfileSummaryApi();
		api.requestFinishListener = this;
		api.handler = handler;
		api.sendRequest();
	}
	
	/**
	 * Clears the strip and adds a fresh add tile, so the tile is always child 0.
	 */
	private void initPhotoContainerItem(){
		if(photoContainer.getChildCount() > 0){
			photoContainer.removeAllViews();
		}
		photoContainer.addView(getAddPhotoItem());
	}
	
	/**
	 * Keeps child 0 (the add tile), drops every photo item and re-adds one item per id in list
	 * order, so repeated M10 replies never duplicate photos. With a null or empty list the tile
	 * visibility is left unchanged.
	 */
	private void addPhotoItem(){
		View addPhotoItemView = photoContainer.getChildAt(0);
		photoContainer.removeAllViews();
		photoContainer.addView(addPhotoItemView);
		
		List<String> photoIdList = myProfileSummaryBean.getPhotoIdList();
		if(photoIdList != null && photoIdList.size() > 0){
			for(String photoId : photoIdList){
				photoContainer.addView(getPhotoItem(photoId));
			}
			
			changeAddPhotoItemVisibleStatus();
		}
	}
	
	/**
	 * Appends at the end; the caller adds the id to the bean's list first so the count check below
	 * sees the new total.
	 */
	private void addNewPhoto(String imageId){
		photoContainer.addView(getPhotoItem(imageId));
		changeAddPhotoItemVisibleStatus();
	}
	
	/**
	 * Tries the cached "b" file for the head id first; when decoding gives null it downloads that
	 * variant and decodes again in the callback. Both paths round the corners. An empty id leaves
	 * the current image.
	 */
	public void setHeadPhoto(){
		if(StringUtil.isNotEmpty(myProfileSummaryBean.getHeaderPhotoId())){
			Bitmap headBitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(myProfileSummaryBean.getHeaderPhotoId(), "b"));
			if(headBitmap != null){
				ivHead.setImageBitmap(BitmapUtil.roundCorners(headBitmap));
			}else{
				DownloadImageUtil.getInstance().download(myProfileSummaryBean.getHeaderPhotoId(), "b", new DownloadImageUtil.DownloadListener() {
					@Override
					public void finish(boolean isSucess, String photoId, String imageType) {
						if(isSucess){
							Bitmap headBitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(photoId, imageType));
							if(headBitmap != null){
								ivHead.setImageBitmap(BitmapUtil.roundCorners(headBitmap));
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Same cache-then-download order as setHeadPhoto, but with the "a" variant and no rounding.
	 * The callback writes to the captured target, so each tile gets its own image even if several
	 * downloads finish out of order.
	 */
	private void setPhotoItem(String imageId, final ImageView target){
		if(StringUtil.isNotEmpty(imageId)){
			Bitmap headBitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(imageId, "a"));
			if(headBitmap != null){
				target.setImageBitmap(headBitmap);
			}else{
				DownloadImageUtil.getInstance().download(imageId, "a", new DownloadImageUtil.DownloadListener() {
					@Override
					public void finish(boolean isSucess, String photoId, String imageType) {
						if(isSucess){
							Bitmap headBitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(photoId, imageType));
							if(headBitmap != null && target != null){
								target.setImageBitmap(headBitmap);
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Looks the item up by its image-id tag and removes only the view; the visibility check then
	 * uses whatever the bean's list holds at that moment.
	 */
	public void deletePhoto(String imageId){
		View photoItem = photoContainer.findViewWithTag(imageId);
		if(photoItem != null){
			photoContainer.removeView(photoItem);
			changeAddPhotoItemVisibleStatus();
		}
	}
	
	/**
	 * Hides the add tile once the list has 10 or more ids and shows it otherwise; child 1, the
	 * first photo, loses its 10dp left margin when the tile is hidden so the strip starts flush.
	 * Example: with 9 ids the tile shows and child 1 keeps a 10dp margin; after a tenth id is
	 * added the tile is gone and the margin becomes 0. Nothing happens if the tile is not found.
	 */
	private void changeAddPhotoItemVisibleStatus(){
		View addPhotoItemView = photoContainer.findViewWithTag(AddPhotoItemTag);
		if(addPhotoItemView != null){
			List<String> photoIdList = myProfileSummaryBean.getPhotoIdList();
			if(photoIdList != null && photoIdList.size() >= 10){
				addPhotoItemView.setVisibility(View.GONE);
				
				if(photoContainer.getChildCount() > 1){
					View photo1 = photoContainer.getChildAt(1);
					if(photo1 != null){
						DisplayMetrics dm = activity.getResources().getDisplayMetrics();
						// 65dp is converted to pixels for the current density; at density 2.0 that
						// is 130px square, and the 10dp margin below becomes 20px.
						LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
															(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, dm), 
															(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, dm));
						p.leftMargin = 0;
						photo1.setLayoutParams(p);
					}
				}
			}else{
				addPhotoItemView.setVisibility(View.VISIBLE);
				
				if(photoContainer.getChildCount() > 1){
					View photo1 = photoContainer.getChildAt(1);
					if(photo1 != null){
						DisplayMetrics dm = activity.getResources().getDisplayMetrics();
						LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
															(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, dm), 
															(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, dm));
						p.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
						photo1.setLayoutParams(p);
					}
				}
			}
		}
	}
	
	/**
	 * Builds the 65dp add tile, tags it with AddPhotoItemTag and, on click, sets the UPLOAD_PHOTO
	 * action before opening the dialog.
	 */
	private View getAddPhotoItem(){
		View addPhotoItemView = LayoutInflater.from(activity).inflate(R.layout.upload_photo_item, null);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, dm), 
									(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, dm));
		addPhotoItemView.setLayoutParams(p);
		addPhotoItemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photoActionType = PhotoActionType.UPLOAD_PHOTO;
				
				showPhotoChoiceDialog();
			}
		});
		addPhotoItemView.setTag(AddPhotoItemTag);
		return addPhotoItemView;
	}
	
	/**
	 * Builds a 65dp square ImageView with a 10dp left margin, tagged with its image id so
	 * deletePhoto can find it. Clicking it opens ViewPhotoActivity with no extras, and its bitmap
	 * is filled by setPhotoItem, possibly after a download.
	 */
	public View getPhotoItem(String imageId){
		ImageView ivIcon = new ImageView(activity);
		ivIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
													(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, dm), 
													(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, dm));
		p.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
		ivIcon.setLayoutParams(p);
		ivIcon.setBackgroundResource(R.drawable.small_photo_bg);
		ivIcon.setTag(imageId);
		
		ivIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, ViewPhotoActivity.class);
				activity.startActivity(intent);
			}
		});
		setPhotoItem(imageId, ivIcon);
		return ivIcon;
	}
	
	/**
	 * Frees memory and requests a GC before the dialog, since a camera or gallery bitmap may
	 * follow.
	 */
	private void showPhotoChoiceDialog(){
		MemoryUtil.releaseMemory(activity);
		System.gc();
		SelectPhotoDialog dialog = new SelectPhotoDialog(activity);
		dialog.setTakePhotoListener(new EventListener() {
            @Override
            public void doAction() {
            	// Both options point at the same temp_photo.jpg in the app's external files dir;
            	// request codes 1 and 2 here must match the branches in choicePhotoFinish.
            	imageTempPath = activity.getExternalFilesDir(null).getAbsolutePath() + "/temp_photo.jpg";
            	imageUri = Uri.parse("file://" + imageTempPath);  
	            Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
	            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);  
	              
	            activity.startActivityForResult(mIntent, 1);
            }
        });
		dialog.setSelectPhotoListener(new EventListener() {
            @Override
            public void doAction() {
            	System.gc();
            	imageTempPath = activity.getExternalFilesDir(null).getAbsolutePath() + "/temp_photo.jpg";
            	imageUri = Uri.parse("file://" + imageTempPath);
            	
            	Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);         
                intent.setType("image/*");  
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                
                activity.startActivityForResult(intent, 2); 
            }
        });
		dialog.show();
	}
	
	/**
	 * Reads through the content resolver with try-with-resources so the stream is closed. An
	 * IOException returns null, which the caller treats the same as a failed decode.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri){  
	    Bitmap bitmap = null;  
	    try (InputStream in = activity.getContentResolver().openInputStream(uri)) {  
	        bitmap = BitmapFactory.decodeStream(in);  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	        return null;  
	    }  
	    return bitmap;  
	} 
	
	// requestCode: 1 拍照, 2 选择照片, 3 裁剪
	public void choicePhotoFinish(Intent data, int requestCode){
		if (requestCode == 1){
			final int destWidth = IMeetUApp.getInstance().getScreenWidth(activity.getApplicationContext());
            final int dvHeight = IMeetUApp.getInstance().getScreenHeight(activity.getApplicationContext());
            
            Intent intent = new Intent("com.android.camera.action.CROP");   
            intent.setDataAndType(imageUri, "image/*");   
            intent.putExtra("outputX", destWidth);   
            intent.putExtra("outputY", dvHeight);   
            intent.putExtra("scale", true);   
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("return-data", false);   
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
            intent.putExtra("noFaceDetection", true); 
            
            activity.startActivityForResult(intent, 3);
		}else if(requestCode == 2){
			final int dstWidth = IMeetUApp.getInstance().getScreenWidth(activity.getApplicationContext());
			final int dstHeight = IMeetUApp.getInstance().getScreenHeight(activity.getApplicationContext());
			
			Intent intent = new Intent("com.android.camera.action.CROP");   
            intent.setDataAndType(data.getData(), "image/*");   
            intent.putExtra("outputX", dstWidth);   
            intent.putExtra("outputY", dstHeight);   
            intent.putExtra("scale", true);   
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("return-data", false);   
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
            intent.putExtra("noFaceDetection", true); 
            
            activity.startActivityForResult(intent, 3);
		}else if(requestCode == 3){
			if (imageUri != null) {
				Bitmap bitmap = decodeUriAsBitmap(imageUri); // 解码成Bitmap对象
				if (bitmap != null) {
					
					MyLog.i("-------photo size------" + bitmap.getWidth() + "   " + bitmap.getHeight());
					
					// The upload runs on the handler's thread after this method returns, and the
					// stored photoActionType picks type 0 for the head or 1 for the album.
					handler.post(new Runnable() {
						@Override
						public void run() {
							// 0 头像, 1 相册照片
							if(photoActionType == PhotoActionType.UPDATE_HEAD){
								uploadPhoto(0);
							}else if(photoActionType == PhotoActionType.UPLOAD_PHOTO){
								uploadPhoto(1);
							}
						}
					});
				}else{
					Toast.makeText(activity, "获取图片失败.", Toast.LENGTH_LONG).show();
				}
			}
		}else{
			Toast.makeText(activity, "获取图片失败.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Shows a waiting dialog that onFinish dismisses. The type is sent with the request, and the
	 * reply's flag is what onFinish branches on.
	 */
	private void uploadPhoto(int type){
		activity.showWaitingDialog(activity.getString(R.string.sending_now));
		
		AddOrDeletePhotoApi api = new AddOrDeletePhotoApi(imageTempPath, true, type);
		api.requestFinishListener = this;
		api.handler = handler;
		api.sendRequest();
	}
	
	/**
	 * Counts of zero or less show a plain label, larger ones a formatted string. The improve
	 * fields show 100 minus the value, e.g. sincerely 85 gives 15, while exactly 100 shows a view
	 * label instead.
	 */
	public void setViewValue(){
		if(myProfileSummaryBean != null){
			tvSincerelyValue.setText("真诚值 ( "+myProfileSummaryBean.getSincerelyValue()+"% )");
			
			if(myProfileSummaryBean.getPrivateLetters() <= 0)
				tvPrivateLetterValue.setText("私信");
			else
				tvPrivateLetterValue.setText(String.format(activity.getString(R.string.private_letter_value), myProfileSummaryBean.getPrivateLetters()));
			
			if(myProfileSummaryBean.getFans() <= 0)
				tvFansValue.setText("粉丝");
			else
				tvFansValue.setText(String.format(activity.getString(R.string.fans_value), myProfileSummaryBean.getFans()));
			
			if(myProfileSummaryBean.getAttentions() <= 0)
				tvAttentionValue.setText("关注");
			else
				tvAttentionValue.setText(String.format(activity.getString(R.string.attention_value), myProfileSummaryBean.getAttentions()));
			
			tvPersonalMonologue.setText(myProfileSummaryBean.getMonologue());
			
			if(myProfileSummaryBean.getSincerelyValue() == 100){
				tvImproveSincerelyValue.setText("查看");
			}else{
				tvImproveSincerelyValue.setText(String.format(activity.getString(R.string.sincerely_can_improve_value), 100-myProfileSummaryBean.getSincerelyValue()));
			}
			
			if(myProfileSummaryBean.getFateValue() == 100){
				tvFateValue.setText("查看");
			}else{
				tvFateValue.setText(String.format(activity.getString(R.string.fate_can_improve_value), 100-myProfileSummaryBean.getFateValue()));
			}
			
			tvParticipatedActivityValue.setText(String.format(activity.getString(R.string.participated_activity_number), myProfileSummaryBean.getParticipatedActivities()));
			
			tvInterestedActivityValue.setText(String.format(activity.getString(R.string.interested_activity_number), myProfileSummaryBean.getInterestActivites()));
			
			tvSystemMessageValue.setText(String.format(activity.getString(R.string.system_message_number), myProfileSummaryBean.getSystemMessage()));
		}
	}
	
	public void updateView(){
		
	}

	//实现接口时所需方法
	@Override
	public void onFinish(ResponseBean responseBean, String methodCode) {
		activity.dismissWaitingDialog();
		//获取个人信息概要
		if(methodCode.equals("M10")){
			if(responseBean.getResponseCode() == HttpURLConnection.HTTP_OK && responseBean.isSuccess()){
				ProfileSummaryBean profileSummaryBean = (ProfileSummaryBean)responseBean.getObject();
				DataMgr.getInstance().myProfileSummaryBean = profileSummaryBean;
				// The new bean replaces both the shared DataMgr copy and this view's reference, so
				// later photo list edits affect the shared one too.
				myProfileSummaryBean = profileSummaryBean;
				setViewValue();
				
				// When the activity has flagged a reload, the flag is cleared and the photo strip
				// and head image are left as they are; otherwise both are rebuilt from the new
				// bean.
				if(activity.needReloadMyProfileData){
					activity.needReloadMyProfileData = false;
				}else{
					addPhotoItem();
					setHeadPhoto();
				}
			}
		//上传照片
		}else if(methodCode.equals("M13")){
			if(responseBean.getResponseCode() == HttpURLConnection.HTTP_OK && responseBean.isSuccess()){
				AddOrDeletePhotoResultBean resultBean = (AddOrDeletePhotoResultBean)responseBean.getObject();
				// flag 0 头像, 1 相册照片
				if(responseBean.getFlag() == 0){
					String imageId = resultBean.getImageId();
					if(StringUtil.isNotEmpty(imageId)){
						// The head id is set locally and shown at once; requestMyProfile then
						// fetches the full summary from the server.
						myProfileSummaryBean.setHeaderPhotoId(imageId);
						setHeadPhoto();
						WidgetUtil.showToast(activity, "头像修改成功");
						requestMyProfile();
					}
				}else if(responseBean.getFlag() == 1){
					String imageId = resultBean.getImageId();
					if(StringUtil.isNotEmpty(imageId)){
						List<String> list = myProfileSummaryBean.getPhotoIdList();
						// The id goes into the list before addNewPhoto so the 10-photo check
						// counts the new photo.
						list.add(imageId);
						addNewPhoto(imageId);
						WidgetUtil.showToast(activity, "上传照片成功");
					}
				}
			}
		}
	}
	
}
