/*
 * Account screen that loads the user's nickname, phone number and avatar from the server and lets
 * the user rename, replace the avatar, open password change or log out. getMyInfo fills the labels
 * once initData runs; the nickname popup feeds changeName, which updates the label only after the
 * server confirms. Avatar images come back through onActivityResult from the camera or the
 * gallery, are shown locally at once, then uploaded on a worker thread whose result reaches the UI
 * thread through handler as a toast.
 */
package com.jalromex.zhaojiao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalromex.base.BaseActivity;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.util.AppManager;
import com.jalromex.util.FileUtils;
import com.jalromex.util.ImageUtils;
import com.jalromex.util.StaticMember;
import com.jalromex.util.UploadUtil;
import com.jalromex.view.CameraPopWindow;
import com.jalromex.view.ChangInfoPopWindow;
import com.jalromex.view.MultiStateView;
import com.jalromex.view.RoundImageView;
import com.jaltania.sc.zhaojiaoapp.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountActivity extends BaseActivity {

    private RelativeLayout rl_photo;
    private RelativeLayout rl_name;
    private RelativeLayout rl_password;
    private TextView tv_name;
    private TextView tv_account;
    private TextView tv_bind_account;
    /**
     * Last values fetched by getMyInfo; u_tel fills both the account and the bound-account labels.
     */
    private String u_tel;
    private String u_pic;
    private String u_nikename;
    private ChangInfoPopWindow popView;
    private Button bt_back;//退出登录按钮
    private CameraPopWindow popPicView;
    /**
     * Thumbnail bitmap returned by the camera, kept after it is saved as a PNG.
     */
    private Bitmap curBtm;
    private RoundImageView iv_photo;
    /**
     * Receives upload results from worker threads and shows them as toasts on the thread that
     * created it in initView.
     */
    private Handler handler;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_photo://点击头像
                popPicView.showAsDropDown(v);
                break;
            case R.id.rl_name://点击昵称
                // Rebuilds the popup with the name now shown, so it opens with the latest nickname
                // rather than the text present when initView ran.
                initChangePop(0, tv_name.getText().toString());
                popView.showAsDropDown(v);
                break;
            case R.id.rl_password://修改密码
                Intent intent = new Intent(this, ModifyPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_back:
                // Calls exitLogin on the shared login helper first, then finishes this activity
                // through AppManager.
                MainApp.theApp.mLoginUtils.exitLogin();
                AppManager.getAppManager().finishActivity(MyAccountActivity.this);
                break;
            case R.id.iv_left:
                AppManager.getAppManager().finishActivity(this);
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_my_account_layout;
    }

    @Override
    protected void initView(View view) {
        tv_title.setText("我的账号");
        // Switches straight to content instead of waiting for getMyInfo, so the screen is usable
        // while the profile loads and the labels fill in later.
        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        rl_photo = (RelativeLayout) view.findViewById(R.id.rl_photo);
        rl_name = (RelativeLayout) view.findViewById(R.id.rl_name);
        rl_password = (RelativeLayout) view.findViewById(R.id.rl_password);

        rl_photo.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_password.setOnClickListener(this);

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_account = (TextView) view.findViewById(R.id.tv_account);
        tv_bind_account = (TextView) view.findViewById(R.id.tv_bind_account);


        iv_photo = (RoundImageView) view.findViewById(R.id.iv_photo);

        bt_back = (Button) view.findViewById(R.id.bt_back);
        bt_back.setOnClickListener(this);

        // Created with no Looper argument, so it binds to the thread running initView; the upload
        // workers post here because a Toast needs that thread. msg.obj is expected to hold the
        // upload result string.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg!=null){
                    Toast.makeText(MyAccountActivity.this,(String)msg.obj,Toast.LENGTH_SHORT).show();
                }
            }
        };


        // Builds the popup up front so popView exists before any tap; tv_name still holds the
        // layout's text here, which is why onClick rebuilds it with the current name.
        initChangePop(0, tv_name.getText().toString());



        popPicView = new CameraPopWindow(this);
        popPicView.setBtnClickListener(new CameraPopWindow.OnBtnClickListener() {
            @Override
            public void pictureClick() {
                getBitmapFromAbm();
                popPicView.dismiss();
            }
            @Override
            public void cancelClick() {
                popPicView.dismiss();
            }

            @Override
            public void cameraClick() {
                // With no output file given, the camera app returns only a small bitmap in the
                // data extra, which onActivityResult reads.
                Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        /* 取得相片后返回本画面 */
                startActivityForResult(intent, StaticMember.GET_PIC_FROM_CAMERA);
                popPicView.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches act only on RESULT_OK, so a cancelled camera or gallery leaves the avatar
        // unchanged; the storage check runs first because the image is written to or read from
        // external storage.
        if(requestCode==StaticMember.GET_PIC_FROM_CAMERA){
            if(resultCode==RESULT_OK){
                if(!FileUtils.hasSDCard())
                {
                    Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle extras = data.getExtras();
                // Reads the camera thumbnail; a null bitmap skips saving, display and upload.
                curBtm=(Bitmap)extras.get("data");
                String realpath = null;
                if(curBtm!=null){
                    realpath= ImageUtils.saveToLocalPNG(curBtm);
                    Log.e("xiaoming","------相机 realpath----->"+realpath);

                    String imgLocalPath="file:///"+realpath;
                    MainApp.theApp.mImageLoader.displayImage(imgLocalPath,iv_photo,MainApp.theApp.options);
                    final String finalRealpath = realpath;
                    // The upload runs off the UI thread with the user id in the query string, e.g.
                    // UPLOADPIC?u_id=42, and the response text comes back through handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File file= new File(finalRealpath);
                            String result=UploadUtil.uploadFile(file, AppDefs.UPLOADPIC + "?u_id="+MainApp.theApp.userId);
                            Message ms=new Message();
                            ms.obj=result;
                            handler.sendMessage(ms);
                        }
                    }).start();

                }

            }
        }else if(requestCode==StaticMember.GET_PIC_FROM_ALBUM){
            if(resultCode==RESULT_OK){
                //取出照片路径
                if(!FileUtils.hasSDCard())
                {
                    Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A gallery result can arrive without data; that is reported as a cancelled
                // upload.
                if(data==null){
                    Toast.makeText(this,"取消上传",Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri uri = data.getData();
                // Turns the content URI picked in the gallery into a file path so it can be shown
                // and uploaded as a File.
                String realpath= FileUtils.UriToPath(this, uri);
                Log.e("xiaoming","------相册 realpath----->"+realpath);
                String imgLocalPath="file:///"+realpath;
                MainApp.theApp.mImageLoader.displayImage(imgLocalPath,iv_photo,MainApp.theApp.options);
                final String finalRealpath = realpath;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File file= new File(finalRealpath);
                        String result=UploadUtil.uploadFile(file, AppDefs.UPLOADPIC + "?u_id="+MainApp.theApp.userId);
                        Message ms=new Message();
                        ms.obj=result;
                        handler.sendMessage(ms);
                    }
                }).start();

            }
        }
    }

    /**
     * 从图库获取图片
     */
    private void getBitmapFromAbm()
    {
        // Asks for one image picked from the external image store; the choice returns under
        // GET_PIC_FROM_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, StaticMember.GET_PIC_FROM_ALBUM);
    }

    @Override
    protected void initData() {
        getMyInfo();
    }

    @Override
    protected void onErrorPagerClick() {

    }

    /**
     * type=0  是姓名   name是原来的姓名
     *
     * @param type
     */
    private void initChangePop(int type, String name) {
        popView = new ChangInfoPopWindow(MyAccountActivity.this, type, name);
        popView.setBtnClickListener(new ChangInfoPopWindow.OnBtnClickListener() {
            @Override
            public void onSure(int type, String name) {
                popView.dismiss();
                changeName(name);
            }
        });
    }

    /**
     * 获取我的账户信息
     */
    private void getMyInfo() {
        HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {
            @Override
            public void onResult(String result) {
                // A null result means no response; the labels keep their current text.
                if (result == null) {
                    Toast.makeText(MyAccountActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // Profile fields sit in the res object; if any of the three keys is missing,
                    // the JSONException skips every label update, though fields read before it are
                    // already stored.
                    JSONObject jList = object.getJSONObject("res");
                    u_tel = jList.getString("u_tel");
                    u_pic = jList.getString("u_pic");
                    u_nikename = jList.getString("u_nikename");
                    tv_name.setText(u_nikename);
                    tv_account.setText(u_tel);
                    tv_bind_account.setText(u_tel);
                    // u_pic goes to the image loader as it is, so the server value is used
                    // directly as the image address.
                    MainApp.theApp.mImageLoader.displayImage(u_pic,iv_photo,MainApp.theApp.options);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        httpRequest.get(AppDefs.GETMYINFO, "u_id=" + MainApp.theApp.userId, true);

    }

    /**
     * Sends the new nickname with the user id and token; on success the label takes the submitted
     * name, not anything read from the response.
     */
    private void changeName(final String name) {
        HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {
            @Override
            public void onResult(String result) {
                if (result == null) {
                    Toast.makeText(MyAccountActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                     // res is read as a boolean; a value that is not one throws and is only
                     // logged, leaving the old name on screen.
                     boolean state=object.getBoolean("res");
                    if(state){
                        tv_name.setText(name);
                    }else{
                        Toast.makeText(MyAccountActivity.this, "修改昵称失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        httpRequest.postForString(AppDefs.CHANGENAME, new String[] { "u_id", "token", "u_nikename" }, new Object[] { MainApp.theApp.userId, MainApp.theApp.mLoginUtils.getUserToken(), name }, true);
    }

}
