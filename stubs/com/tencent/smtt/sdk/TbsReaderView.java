// Stands in for Tencent X5's TbsReaderView: a plain view showing the path of the file it opens.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Arrays;

public class TbsReaderView extends TextView {
    public interface ReaderCallback {
        void onCallBackAction(Integer action, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    public boolean preOpen(String fileExt, boolean download) {
        return Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt").contains(fileExt.toLowerCase());
    }

    public void openFile(Bundle params) {
        setText(params.getString("filePath"));
    }

    public void onStop() {
    }
}
