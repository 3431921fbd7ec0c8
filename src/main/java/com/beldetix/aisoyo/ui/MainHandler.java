/*
 * Receives payment results on the handler passed to iPay and shows a toast. The toast reads 支付成功
 * when the STATUS element of the returned text is PAID, and 支付未完成 otherwise.
 */
package com.beldetix.aisoyo.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brinofen.b2c.api.util.IPOSID;

final class MainHandler extends Handler {

    private MainFragment fragment;

    MainHandler(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            Object temp = msg.obj;
            int temp_type = msg.what;
            // 支付结果报文中的 STATUS：PAID 已支付，其余为未支付
            if (temp_type == IPOSID.PAY_REQUEST) {
                // (?s) lets .* span line breaks. If no STATUS element is present, the whole text
                // comes back unchanged and counts as not paid.
                String status = ((String) temp).replaceAll("(?s).*<STATUS>(.*)</STATUS>.*", "$1");
                Toast.makeText(fragment.getActivity(), "PAID".equals(status) ? "支付成功" : "支付未完成",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A non-String obj fails the cast and ends here, so no toast appears.
            e.printStackTrace();
        }
    }
}
