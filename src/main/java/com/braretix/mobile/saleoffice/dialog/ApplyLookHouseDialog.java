/*
 * Full-screen sign-up dialog for a house-viewing line: the user types a name and phone number, and
 * on confirm the entry is logged through DataCollectionUtil, a loading dialog appears and the form
 * is posted to the apply path. The constructor that takes a NewLookHouseParentItemInfo also wires
 * the call button, while the one that takes a LookHouseSaveBean only fills in the line name. The
 * cancel and confirm buttons get listeners only after the owner calls disDialog() and
 * applyLookHouse(info). When the host is ImmediatelySignUpActivity, closing and the server's
 * outcome are handed to it; with any other host the dialog cancels itself.
 */
package com.braretix.mobile.saleoffice.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.bean.LookHouseSaveBean;
import com.braretix.mobile.saleoffice.info.NewLookHouseInfo;
import com.braretix.mobile.saleoffice.info.NewLookHouseParentSignInfo;
import com.braretix.mobile.saleoffice.newlookhouse.ImmediatelySignUpActivity;
import com.braretix.mobile.saleoffice.util.DataCollectionUtil;
import com.braretix.mobile.saleoffice.util.HttpRequestUtil;
import com.leju.common.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApplyLookHouseDialog extends Dialog implements DialogInterface.OnCancelListener{

    /**
     * Host activity, used for toasts, the loading dialog and the call intent; it is also checked
     * against ImmediatelySignUpActivity to choose how closing and results are handled.
     */
    private Activity mContext;
    private EditText edName;
    private ImageButton imCancel;
    private ImageButton imConfirm;
    private EditText edPhone;
    private Button btn_phone;
    /**
     * Created lazily on the first submit and reused after that.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Passed with LOOK_HOUSE_INDEX to doAsyncRequestPost in pullData.
     */
    private String APPLY_URL = "lookhouse/apply.json";
    private LookHouseSaveBean mSubBean;
    private NewLookHouseInfo.NewLookHouseParentItemInfo mInfo;

    /**
     * Reads activity_name from subBean, so subBean must not be null; this form sets no call-button
     * listener.
     */
    public ApplyLookHouseDialog(Activity context, LookHouseSaveBean subBean) {
        super(context, R.style.dialog_menu);

        this.mContext = context;
        mSubBean = subBean;
        setContentView(R.layout.dialog_apply_lookhouse);

        edName = (EditText) findViewById(R.id.edName);
        imCancel = (ImageButton) findViewById(R.id.imCancel);
        imConfirm = (ImageButton) findViewById(R.id.imConfirm);
        edPhone = (EditText) findViewById(R.id.edPhone);
        ((TextView)findViewById(R.id.line_name)).setText(subBean.activity_name);
        setProperty();
    }

    /**
     * Shows the line title and wires the call button from info; info must not be null, because
     * getTitle is called at once.
     */
    public ApplyLookHouseDialog(Activity context, NewLookHouseInfo.NewLookHouseParentItemInfo info) {
        super(context, R.style.dialog_menu);

        this.mContext = context;
        mInfo = info;
        setContentView(R.layout.dialog_apply_lookhouse);

        edName = (EditText) findViewById(R.id.edName);
        imCancel = (ImageButton) findViewById(R.id.imCancel);
        imConfirm = (ImageButton) findViewById(R.id.imConfirm);
        edPhone = (EditText) findViewById(R.id.edPhone);
        ((TextView)findViewById(R.id.line_name)).setText(info.getTitle());
        setProperty();
        initCallBtn(info);
    }

    /**
     * Stores info as the button's tag and reads it back on click. Each tap first logs the call,
     * then starts Intent.ACTION_CALL with a tel: URI built from info.phone, which on Android
     * places the call directly and needs the CALL_PHONE permission.
     */
    private void initCallBtn(final NewLookHouseInfo.NewLookHouseParentItemInfo info) {
        findViewById(R.id.btn_phone).setTag(info);
        findViewById(R.id.btn_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object obj = findViewById(R.id.btn_phone).getTag();
                if (obj != null) {
                    NewLookHouseInfo.NewLookHouseParentItemInfo nInfo = (NewLookHouseInfo.NewLookHouseParentItemInfo) obj;
                    collectionData(nInfo);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + nInfo.phone));
                    mContext.startActivity(intent);

                }
            }
        });
    }

    /**
     * @function: 数据采集
     */
    private void collectionData(NewLookHouseInfo.NewLookHouseParentItemInfo parentInfo) {
        // Each tap sends one record tagged kft_call with the current formatted time, both city
        // fields and the line title; no phone number is included.
        Map<String, String> collData = new HashMap<String, String>();
        collData.put("table", "kft_call");
        collData.put("house_loupan_calltime", Utils.getCurFormatDate());
        collData.put("city", parentInfo.getCity_name());
        collData.put("city_name", parentInfo.getCity_cn());
        collData.put("kft_line", parentInfo.getTitle());
        DataCollectionUtil.sendLejuData(mContext, collData);
    }

    /**
     * Copies the default display's pixel size into the window's layout params, so on a 1080x1920
     * screen the dialog window becomes 1080 by 1920; both constructors call it after
     * setContentView.
     */
    @SuppressWarnings("deprecation")
    private void setProperty() {
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参值
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽

        p.height = d.getHeight() * 1; // 高度设置为屏幕的高度
        p.width = d.getWidth() * 1; // 宽度设置为屏幕的宽度

        window.setAttributes(p);// 保存设置

    }

    /**
     * The owner must call this for the cancel button to react; a tap passes true to
     * judgeDismissWay, which marks a user close rather than a submit.
     */
    public void disDialog(){
        imCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judgeDismissWay(true);
            }
        });
    }

    /**
     * Installs the confirm handler bound to info; calling it again replaces the listener with one
     * bound to the new info.
     */
    public void applyLookHouse(final NewLookHouseInfo.NewLookHouseParentItemInfo info){
        imConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw field text is validated here, while pullData later sends trimmed copies.
                String name = edName.getText().toString();
                String phone = edPhone.getText().toString();
                // The name is checked first, so a blank name shows name_empty even when the phone
                // is also wrong.
                if (!Utils.StringUitls.isNotBlank(name)) {
                    Toast.makeText(mContext, mContext.getString(R.string.name_empty),Toast.LENGTH_LONG).show();
                }else if (Utils.StringUitls.isNotBlank(phone)&& (phone.length() == 11 || Utils.isMobile(phone))){
                    // The apply record is logged before the request, so it is sent whatever the
                    // server replies. The loader is shown before the post so the callback's
                    // closeLoadDialog finds it, and then the dialog is dismissed without waiting
                    // for the reply.
                    sendApplyData(info, name, phone);
                    showLoadDialog("");
                    pullData(info);
                    judgeDismissWay(false);
                }
                else {
                    Toast.makeText(mContext, mContext.getString(R.string.mobile_wrong), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Records a kft_apply event with the untrimmed name and phone, plus the line's city, activity
     * id, title and source page.
     */
    private void sendApplyData(NewLookHouseInfo.NewLookHouseParentItemInfo info, String name, String phone) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("table", "kft_apply");
        map.put("city", info.getCity_name());
        map.put("kft_id", info.getActivity_id());
        map.put("kft_line", info.getTitle());
        map.put("source_page", info.getFrom_where());
        map.put("name", name);
        map.put("phone_number", phone);
        DataCollectionUtil.sendLejuData(mContext,map);
    }

    /**
     * The status is true from the cancel button and false after a valid submit.
     */
    private void judgeDismissWay(boolean status){
        // With ImmediatelySignUpActivity as host, the activity's dismissListener decides and this
        // dialog does not cancel itself; any other host gets cancel().
        if (mContext instanceof ImmediatelySignUpActivity){
            ((ImmediatelySignUpActivity)mContext).dismissListener(status);
        }else{
            cancel();
        }
    }

    /**
     * 显示loading dialog
     */
    private void showLoadDialog(String msg) {
        // Touches outside the loader do not close it, but it stays cancelable by the back key.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // An empty msg, as the confirm handler passes, falls back to str_loading.
        String s = TextUtils.isEmpty(msg) ? mContext.getString(R.string.str_loading) : msg;
        progressDialog.setMessage(s);
        // Registers this dialog's empty onCancel, so cancelling the loader only hides it.
        progressDialog.setOnCancelListener(this);
        progressDialog.show();
    }

    /**
     * Takes no action here, so cancelling the loader does not stop the request that pullData
     * started.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * 关闭dialog
     */
    private void closeLoadDialog() {
        // Does nothing when the loader was never created or is already hidden, so both request
        // callbacks can call it without checks.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 网络请求
     */
    private void pullData(final NewLookHouseInfo.NewLookHouseParentItemInfo info) {
        // Posts the trimmed name and mobile, the activity id, the line id as text, AppContext.IMEI
        // and the city to APPLY_URL; the response comes back through the callback below.
        HttpRequestUtil hUtils=new HttpRequestUtil(mContext);
        hUtils.put("name", edName.getText().toString().trim());
        hUtils.put("mobile", edPhone.getText().toString().trim());
        hUtils.put("activity_id", info.getActivity_id());
        hUtils.put("line_id", String.valueOf(info.getId()));
        hUtils.put("machine_code", AppContext.IMEI);
        hUtils.put("city",info.getCity_name());
        hUtils.put("appkey","YOUR_APP_KEY");
        hUtils.setRequestCallBack(new HttpRequestUtil.RequestCallBack() {
            @Override
            public void indexCallBack(int index) {

            }

            @Override
            public void requestSuccess(JSONObject json) {
                closeLoadDialog();

                // JSONObject.NULL.equals also returns true for a Java null, so a missing body and
                // a JSON null both count as failure.
                if(JSONObject.NULL.equals(json)){
                    showFailMSG();
                    return;
                }
                // Success needs an entry object whose status is exactly "succ". Then, only for the
                // sign-up activity host, a line opened from NewHouseBuildingInfoActivity gets
                // requestForLineInfo and any other source gets doSuccessAction, each with a new
                // sign-info record.
                if (json.has("entry") && (json.optJSONObject("entry").optString("status","").equals("succ"))){
                    // With any other host, success does nothing beyond closing the loader.
                    if (mContext instanceof ImmediatelySignUpActivity){
                        if(info.getFrom_where().equals("NewHouseBuildingInfoActivity")){
                            ((ImmediatelySignUpActivity)mContext).requestForLineInfo(createNewLookHouseSignInfo());
                        }else {
                            ((ImmediatelySignUpActivity)mContext).doSuccessAction(createNewLookHouseSignInfo());
                        }
                    }
                }else {
                    // A non-empty error field is shown as it is, and the activity stays open; a
                    // missing or empty one falls back to showFailMSG, which also finishes the
                    // sign-up activity.
                    String error = null;
                    if (json.has("error")) {
                        error = json.optString("error");
                    }
                    if (TextUtils.isEmpty(error)) {
                        showFailMSG();
                    } else {
                        Utils.showMsg(getContext(), error);
                    }
                }
            }

            // Shows the sign-up-failed toast and then closes the sign-up activity, if that is the host.
            private void showFailMSG() {
                Toast.makeText(mContext, mContext.getString(R.string.str_signup_failed), Toast.LENGTH_SHORT).show();
                if (mContext instanceof ImmediatelySignUpActivity) {
                    ((ImmediatelySignUpActivity)mContext).finishSignUpActivity();
                }
            }

            // Holds only the line id and the phone field's trimmed text as it reads when the
            // response arrives, not a copy of what was posted.
            private NewLookHouseParentSignInfo.NewLookHouseSignInfo createNewLookHouseSignInfo() {
                NewLookHouseParentSignInfo.NewLookHouseSignInfo signInfo = new NewLookHouseParentSignInfo.NewLookHouseSignInfo();
                signInfo.setLine_id(String.valueOf(info.getId()));
                signInfo.setSign_phone_no(edPhone.getText().toString().trim());

                return signInfo;
            }

            @Override
            public void requestFailure(int type, String msg) {
                // The loader is closed before anything else, the same as in requestSuccess.
                closeLoadDialog();

                // An empty failure message shows nothing, but the sign-up activity is still finished.
                if (!TextUtils.isEmpty(msg)) {
                    Utils.showMsg(mContext, msg);
                }

                if (mContext instanceof ImmediatelySignUpActivity) {
                    ((ImmediatelySignUpActivity)mContext).finishSignUpActivity();
                }
            }
        });
        hUtils.doAsyncRequestPost(HttpRequestUtil.FromIndex.LOOK_HOUSE_INDEX, APPLY_URL);
    }

}
