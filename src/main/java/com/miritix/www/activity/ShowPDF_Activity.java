/*
 * Fetches a contract PDF for one order and hands it to a MuPDF viewer. onCreate sends a request
 * with the DDId taken from the launching intent, and the base class's HTTP helper returns the JSON
 * reply to onTaskComplete, which reads its base64 "pdf" field. write2Cache decodes that field into
 * a fixed file in the cache directory. openPDF then starts MuPDFActivity on that file and closes
 * this screen, so the two steps must run in that order on the same file name.
 */
package com.miritix.www.activity;

import Decoder.BASE64Decoder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.miritix.www.HandInfo;
import com.miritix.www.R;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPDF_Activity extends BaseActivity implements AsyncTaskCompleteListener<JSONObject>{
    private Bundle bundle;
    private HandInfo handinfo;
    /**
     * Extra key that the launching intent must carry, since onCreate passes its value as the DDId
     * request parameter; getExtras returns null when the intent has no extras at all.
     */
    public static final String KEY_TYPE_DDID = "DDId";
    private static final String TAG = "ShowPDF_Activity";
    /**
     * Used both as the server action and as the token that comes back with the reply.
     */
    private static final  String GETPDF="ZoneAppGetPDFHeTongInfo";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showpdf_layout);
        Intent intent=getIntent();
        bundle=intent.getExtras();
        handinfo= HandInfo.getInstance();
        getinfo(bundle,GETPDF);
    }

    @Override
    public void onTaskComplete(JSONObject Content, String token) {
        if(Content!=null){
            try {
                String pdfstr=Content.getString("pdf");
                setPDF(pdfstr);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //将pdf进行设置保存并且跳转到pdf加载页面
    private void setPDF(String PDF) throws IOException {
        // The fixed name means every fetched PDF replaces the one before it in the cache.
        write2Cache("text.pdf",PDF);
        openPDF("text.pdf");
    }

    private void getinfo(Bundle bundle,String token){
        params.clear();
        params.put("action", token);
        params.put("mod", "ZoneAppOrder");
        params.put("ZoneMid", handinfo.getZoneMid());
        params.put("DDId", bundle.getString(KEY_TYPE_DDID));
        httpRequestHelper.sendHTData2Server(this, token, params, true);
    }

    /**
     * 将得到的base64字符串写成PDF保存到应用的缓存目录中
     * @param filename
     * @param re
     * @throws IOException
     */
    private void write2Cache(String filename,String re)throws IOException{
            BASE64Decoder decoder = new BASE64Decoder();
            BufferedInputStream bufferedInputStream = null;
            FileOutputStream fileOutputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                // decodeBuffer turns the whole base64 string into bytes in memory before anything
                // is written.
                byte[] bytes=decoder.decodeBuffer(re);
                // 将base64的字符串转换成二进制流
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
                bufferedInputStream = new BufferedInputStream(byteArrayInputStream);
                //创建存放路径
                File file = new File(getCacheDir(), filename);
                // An existing file is only logged and deleted, and the new stream then recreates
                // it from scratch.
                if (file.exists()) {
                    Log.e(TAG, "文件已经存在了");
                    file.delete();
                }
                fileOutputStream = new FileOutputStream(file);
                bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                byte[] bufferedBuffer = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1, so a 2500-byte PDF goes out as
                // chunks of 1024, 1024 and 452.
                int len = bufferedInputStream.read(bufferedBuffer);
                while (len != -1) {
                    bufferedOutputStream.write(bufferedBuffer,0,len);
                    len = bufferedInputStream.read(bufferedBuffer);
                }
                bufferedOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a bad base64 string, reaches the caller as an
                // IOException, which onTaskComplete catches.
                throw new IOException(e);
            } finally {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            }
        }
    /**
     * 跳转到PDF加载页面
     * @param filename
     */
    private void openPDF(String filename){
        File file=new File(getCacheDir(),filename);
        Uri uri=Uri.fromFile(file);
        Intent intent=new Intent(this,MuPDFActivity.class);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri);
        startActivity(intent);
        // finish removes this screen from the back stack, so leaving the viewer returns to the
        // screen that opened this one.
        finish();
    }


}
