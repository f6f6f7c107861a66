/*
 * Fetches payment parameters for an order from the server and passes them to a caller's Handler as
 * a Message. Each request method posts a form to a URL built from the order id, on a new thread.
 * It parses the JSON reply and sends one Message: either a success code with the payment fields in
 * its data, or a failure code with a localized text under "msg". The Alipay path uses
 * buildAlipayOrderInfo to join the returned fields into one order string. When there is no
 * connection, the failure is sent at once on the calling thread.
 */
package app.shop.detail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.bean.OrderBean;

import app.constants.AppConstants;
import app.util3.HttpUtils2;
import app.util3.NetworkUtils;

import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class PayUtils {

    /**
     * Reports through handler: what 2564 with "orderInfo" on success, or 2563 with "msg" on an
     * empty reply, a false success flag, a timeout, any other exception or no connection.
     */
    public static void requestAlipayOrder(final Context context, final OrderBean order, final Handler handler, String token) {
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        names.add("token");
        values.add(token);
        // Obtained once before the connectivity check, and exactly one branch fills and sends it,
        // so a single Message serves both the offline path and the worker thread.
        final Message msg = Message.obtain();
        if (NetworkUtils.isNetworkConnected(context)) {
            // The HTTP call runs off the calling thread; the outcome reaches the caller only
            // through handler, which delivers on its own looper.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // names and values are parallel lists, so "token" pairs with the token
                        // value by index.
                        String result = HttpUtils2.postForm(String.format(AppConstants.OrderAliPayUrlFormat, order.getId()), names, values);
                        // A null or empty reply is reported with the network error text rather
                        // than the gain-failed text.
                        if (TextUtils.isEmpty(result)) {
                            msg.what = 2563;
                            msg.getData().putString("msg", context.getString(R.string.network_error_2));
                            handler.sendMessage(msg);
                        } else {
                            JSONObject json = new JSONObject(result);
                            // optBoolean gives false when "success" is missing or not a boolean,
                            // which leads to the gain-failed message.
                            boolean flag = json.optBoolean("success");
                            if (flag) {
                                // Any missing key makes getString throw JSONException before
                                // msg.what is set, so the generic catch reports it as a network
                                // error.
                                JSONObject params = json.getJSONObject("params");
                                // The seven fields form the body, then sign and sign_type are
                                // appended in double quotes; for example, sign abc and type RSA
                                // add &sign="abc"&sign_type="RSA".
                                String orderInfo = buildAlipayOrderInfo(params.getString("subject"), params.getString("body"), params.getString("seller_id"), params.getString("total_fee"), params.getString("out_trade_no"), params.getString("notify_url"), params.getString("it_b_pay")) + "&sign=\"" + params.getString("sign") + "\"&sign_type=\"" + params.getString("sign_type") + "\"";

                                msg.what = 2564;
                                msg.getData().putString("orderInfo", orderInfo);
                                handler.sendMessage(msg);
                            } else {
                                msg.what = 2563;
                                msg.getData().putString("msg", context.getString(R.string.gain_failed));
                                handler.sendMessage(msg);
                            }
                        }
                    } catch (ConnectTimeoutException e) {
                        // This clause must stay ahead of the generic Exception catch so that a
                        // connect timeout gets its own message.
                        msg.what = 2563;
                        msg.getData().putString("msg", context.getString(R.string.network_overtime));
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    } catch (Exception e) {
                        msg.what = 2563;
                        msg.getData().putString("msg", context.getString(R.string.network_error_2));
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // Offline case: the handler is given the message before this method returns, and no
            // thread is started.
            msg.what = 2563;
            msg.getData().putString("msg", context.getString(R.string.network_not_connect));
            handler.sendMessage(msg);
        }
    }

    /**
     * Same flow as requestAlipayOrder, except the form also carries tradeType=APP and the codes
     * are 2562 for success and 2561 for failure.
     */
    public static void requestWechatOrder(final Context context, final OrderBean order, final Handler handler, String token) {
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        // Two parallel pairs are sent: token with the caller's token, and tradeType with the fixed
        // value APP.
        names.add("token");
        names.add("tradeType");
        values.add(token);
        values.add("APP");
        final Message msg = Message.obtain();
        if (NetworkUtils.isNetworkConnected(context)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String result = HttpUtils2.postForm(String.format(AppConstants.OrderWeixinPayUrlFormat, order.getId()), names, values);
                        if (TextUtils.isEmpty(result)) {
                            msg.what = 2561;
                            msg.getData().putString("msg", context.getString(R.string.network_error_2));
                            handler.sendMessage(msg);
                        } else {
                            JSONObject json = new JSONObject(result);
                            boolean flag = json.optBoolean("success");
                            if (flag) {
                                JSONObject params = json.getJSONObject("params");
                                msg.what = 2562;
                                // Bundle keys differ from the JSON keys: prepayid is stored as
                                // preid and timestamp as time, so a receiver must read preid,
                                // time, noncestr and sign.
                                msg.getData().putString("preid", params.getString("prepayid"));
                                msg.getData().putString("time", params.getString("timestamp"));
                                msg.getData().putString("noncestr", params.getString("noncestr"));
                                msg.getData().putString("sign", params.getString("sign"));
                                handler.sendMessage(msg);
                            } else {
                                msg.what = 2561;
                                msg.getData().putString("msg", context.getString(R.string.gain_failed));
                                handler.sendMessage(msg);
                            }
                        }
                    } catch (ConnectTimeoutException e) {
                        msg.what = 2561;
                        msg.getData().putString("msg", context.getString(R.string.network_overtime));
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    } catch (Exception e) {
                        msg.what = 2561;
                        msg.getData().putString("msg", context.getString(R.string.network_error_2));
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            msg.what = 2561;
            msg.getData().putString("msg", context.getString(R.string.network_not_connect));
            handler.sendMessage(msg);
        }
    }

    /**
     * Joins the fields into one &-separated key=value string with the keys in alphabetical order.
     * Caller values are appended unchanged, with no quotes or encoding added; only charset,
     * partner, payment_type and service are written here as quoted literals. For example, body b
     * and total_fee 1.00 yield ...&body=b&... and ...&total_fee=1.00 at the end.
     */
    public static String buildAlipayOrderInfo(String subject, String body, String seller_id, String total_fee, String out_trade_no, String notifyUrl, String itBPay) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("_input_charset=\"utf-8\"");
        stringBuilder.append("&body=").append(body);
        stringBuilder.append("&it_b_pay=").append(itBPay);
        stringBuilder.append("&notify_url=").append(notifyUrl);
        stringBuilder.append("&out_trade_no=").append(out_trade_no);
        // partner is a fixed literal written here, not one of the parameters.
        stringBuilder.append("&partner=\"ALIPAY_PARTNER_ID\"");
        stringBuilder.append("&payment_type=\"1\"");
        stringBuilder.append("&seller_id=").append(seller_id);
        stringBuilder.append("&service=\"mobile.securitypay.pay\"");
        stringBuilder.append("&subject=").append(subject);
        stringBuilder.append("&total_fee=").append(total_fee);

        return stringBuilder.toString();
    }

}
