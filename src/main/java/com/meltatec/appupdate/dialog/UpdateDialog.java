/*
 * Shows a centered update prompt for an AppUpdateBean and runs the chosen update path when its
 * button is pressed: an in-app download through DownloadService, a web page, or an app store. For
 * in-app updates the dialog registers itself with UpdateManager as a DownloadListener, so progress
 * and completion arrive through onProgress and onDownloaded. The button's tag holds its state: 0
 * until the APK is downloaded, then 1119, after which a click installs instead of downloading. A
 * forced update hides the close button and swallows the back key.
 */
package com.meltatec.appupdate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.meltatec.appupdate.bean.AppUpdateBean;
import com.meltatec.hayaa.R;
import com.meltatec.appupdate.service.DownloadService;

import java.io.File;

import unnamed.DownloadListener;
import unnamed.HtmlUtils;
import unnamed.Logger2;
import unnamed.ScreenUtils;
import unnamed.UpdateManager;
import unnamed.ViewIds;
import unnamed.UpdateUtils;

public class UpdateDialog extends Dialog implements View.OnClickListener , DownloadListener {
    private final static String TAG = UpdateDialog.class.getSimpleName();
    private Button updateButton;
    private AppUpdateBean updateBean;
    private NumberProgressBar progressBar;

    private Context context;

    public UpdateDialog(Context context, AppUpdateBean updateBean) {
        super(context, R.style.UpUpdateDialog);
        setup(context, updateBean);
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ignored for forced updates; together with the key listener in bindViews this leaves no
        // user path to close a forced dialog.
        if (id == ViewIds.ib_close) {//关闭Dialog
            if (!updateBean.isForceUpdate()) {
                dismiss();
            }
        } else if (id == ViewIds.btn_update) {
            if (updateBean.isInAppUpdate()) {
                //在应用内下载
                int tag = (int) updateButton.getTag();
                if (tag == 1119) {
                    //安装
                    installApk();
                    return;
                }
                //下载
                updateButton.setEnabled(false);
                updateButton.setText(R.string.up_background_downloading);
                // onProgress only updates a visible bar, so it must be made visible here before
                // progress arrives.
                progressBar.setVisibility(View.VISIBLE);
                context.startService(new Intent(context, DownloadService.class));
            } else if (updateBean.isWebUpdate()) {
                //跳转网页更新
                UpdateUtils.openWebUrl(context, updateBean.getWebUrl());
            } else if (updateBean.isMarketUpdate()) {
                //跳转应用商店更新
                UpdateUtils.openMarket(context, updateBean.getMarketPackageName(), updateBean.getWebUrl());
            }
        }
    }

    private void installApk() {
        String authorities = UpdateManager.getInstance().getAuthorities();
        Logger2.log(TAG, "authorities:" + authorities);
        // An empty authority falls back to the app's package name.
        if (TextUtils.isEmpty(authorities)) {
            authorities = context.getPackageName();
        }
        Logger2.log(TAG, "authorities:" + authorities);
        File file = UpdateManager.getInstance().getApkFile();
        if (file != null) {
            UpdateUtils.installApk(context, authorities, file);
        } else {
            UpdateUtils.showInstallError(context, "");
            Logger2.log(TAG, "安装文件为空");
        }
    }

    private void configureWindow(Context context) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a 1080-pixel-wide screen gives a 756-pixel-wide dialog.
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.7f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    private void setup(Context context, AppUpdateBean updateBean) {
        this.context = context;
        this.updateBean = updateBean;
        View view = LayoutInflater.from(context).inflate(R.layout.up_dialog_update, null);
        setContentView(view);
        configureWindow(context);
        bindViews(view);
    }

    private void bindViews(View view) {
        View ibClose = view.findViewById(ViewIds.ib_close);
        ImageView ivTop = view.findViewById(ViewIds.iv_bg);
        TextView tvTitle = view.findViewById(ViewIds.tv_title);
        TextView tvSize = view.findViewById(ViewIds.tv_size);
        TextView tvContent = view.findViewById(ViewIds.tv_description);
        progressBar = view.findViewById(ViewIds.np_bar);
        updateButton = view.findViewById(ViewIds.btn_update);
        // Starting at 0 marks the download-needed state that onClick checks against 1119.
        updateButton.setTag(0);
        //监听
        updateButton.setOnClickListener(this);
        ibClose.setOnClickListener(this);

        if (updateBean.isForceUpdate()) {
            //强制更新
            ibClose.setVisibility(View.GONE);
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the back key is consumed; every other key falls through to normal
                    // handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
        // When the version or size is empty, the title keeps the layout's text and the size view
        // keeps its layout visibility.
        if (!TextUtils.isEmpty(updateBean.getApkVersion())) {
            String newVersionString = context.getResources().getString(R.string.up_dialog_new);
            tvTitle.setText(String.format(newVersionString, updateBean.getApkVersion()));
        }
        if (!TextUtils.isEmpty(updateBean.getApkSize())) {
            String newSizeString = context.getResources().getString(R.string.up_dialog_new_size);
            tvSize.setText(String.format(newSizeString, updateBean.getApkSize()));
            tvSize.setVisibility(View.VISIBLE);
        }

        tvContent.setText(HtmlUtils.toSpanned(updateBean.getApkVersionDescription(), Html.FROM_HTML_MODE_LEGACY));

        if (updateBean.isInAppUpdate()) {
            // Only in-app updates register for download callbacks, so the other modes never
            // receive progress.
            UpdateManager.getInstance().addListener(this);
            if (UpdateManager.getInstance().isDownloaded()) {
                //已下载完成
                updateButton.setTag(1119);
                updateButton.setEnabled(true);
                updateButton.setText(R.string.up_click_hint);
            }
        }
    }

    @Override
    public void onProgress(int fileSize, int downloadedSize) {
        // A file size of -1 or a bar that is not visible hides the bar and drops the update.
        if (fileSize == -1 || progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        // Multiplying by 1.0 forces floating division; for example, 512 of 2048 gives 0.25 × 100 =
        // 25, where integer division would give 0.
        int percent = (int) (1.0 * downloadedSize / fileSize * 100);
        progressBar.setProgress(percent);
    }

    @Override
    public void onDownloaded(File file) {
        // Switches the button to the install state, so the next click calls installApk.
        updateButton.setTag(1119);
        updateButton.setEnabled(true);
        updateButton.setText(R.string.up_click_hint);
    }

    @Override
    public void onError(Exception e) {

    }
}
