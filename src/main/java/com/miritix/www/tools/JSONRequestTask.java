/*
 * Runs one HTTP request off the main thread with a JSONParser, shows a LoadingDialog while it
 * runs, and passes the parsed JSONObject, together with a caller-supplied token, to an
 * AsyncTaskCompleteListener. The constructor derives a Context from the listener and fixes the
 * target URL, picking it from the properties by the "mode" key. onPreExecute, doInBackground and
 * onPostExecute then run in the usual AsyncTask order. A null result ends in a toast instead of a
 * callback.
 */
package com.miritix.www.tools;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.miritix.www.dialog.LoadingDialog;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.interfaces.ConstantInferFace;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class JSONRequestTask extends AsyncTask<List<NameValuePair>, Void, JSONObject> implements ConstantInferFace{
	public static final String TAG = "JSONRequestTask";
    private AsyncTaskCompleteListener<JSONObject> callback;
    private String token; 
    private LoadingDialog load;
    private Context cxt;
    private int current_state;
    private String url;
    private PropertiesUtils pu;
    JSONParser jParser;
    // constructor
    public JSONRequestTask(AsyncTaskCompleteListener<JSONObject> cb, String token) {
        // The listener must be either a Context, such as an Activity, or a Fragment; anything else
        // fails the cast in the else branch.
        if (cb instanceof Context) {
            cxt = (Context) cb;
        } else {
            cxt = ((Fragment) cb).getActivity();
        }
        pu=PropertiesUtils.newInstance(cxt);
        jParser = new JSONParser(cxt);
        init(cb, token);
    }
    private void init(AsyncTaskCompleteListener<JSONObject> cb, String token){
        this.callback = cb;
        this.token = token;
        load = new LoadingDialog(cxt);
        // The URL is read once here, so later property changes do not affect this task.
        whichUrl();
    }
    private void whichUrl() {
		String mode=pu.getProperty("mode");
		// mode is checked against MODE_DEV, then MODE_TEST; any other value, including the "-1"
		// PropertiesUtils returns when reading fails, selects URLFORMAL.
		if(mode.equals(MODE_DEV)){
			url=pu.getProperty("URLDEV");
		}else if(mode.equals(MODE_TEST)){
			url=pu.getProperty("URLTEST");
		}else{
			url=pu.getProperty("URLFORMAL");
		}
	} 

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.e(TAG, "开始");
        load.show();
    }

    @Override
    protected JSONObject doInBackground(List<NameValuePair>... params) {
        JSONObject json;
        List<NameValuePair> nameValuePair = null;
        try {
            // Only the first parameter list is used; with no parameters, null is handed to the
            // parser.
            if (params != null) {
                nameValuePair = params[0];
            }
            json = jParser.getJSONFromUrl(url, nameValuePair);
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        Log.e(TAG, "结束");
        if (json == null) {
            // A current_state of 0 reports a null result as no network; any other value reports a
            // problem at the interface.
            if (current_state == 0) {
                sovleNet("没有网络");
            } else {
            	Toast.makeText(cxt, "接口处问题了", Toast.LENGTH_SHORT).show();
            }
        } else {
            callback.onTaskComplete(json, token);
        }
        // The dialog is dismissed on both paths, after the listener has run.
        load.cancel();
    }

    private void sovleNet(String msg) {
        if (callback instanceof Fragment) {
        	Toast.makeText(cxt, msg, Toast.LENGTH_SHORT).show();
        } else {
        	Toast.makeText(cxt, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
