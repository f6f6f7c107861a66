/*
 * Builds and sends user report data. getInstance hands out one shared helper held only through a
 * WeakReference, so the helper can be collected and recreated between calls. buildReport turns an
 * option label of the form "[label]note" into a ReportBean with a numeric report type and note
 * text. sendReport passes a source code and a data string to UserPresenter.setUploadOption.
 */
package app.util3;

import android.content.Context;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.InitContentProvider;
import com.evvirel.iplaymtg.user.bean.ReportBean;

import app.presenter.UserPresenter;
import app.view.DataErrorView;

import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

public class ReportHelper {
    /**
     * Held weakly, so the helper lives only while some caller keeps a strong reference to it.
     */
    private static WeakReference<ReportHelper> INSTANCE_REF;

    private ReportHelper(){

    }

    public static ReportHelper getInstance() {
        ReportHelper instance = INSTANCE_REF == null ? null : INSTANCE_REF.get();
        if (instance == null) {
            synchronized (ReportHelper.class) {
                // Read again inside the lock because another thread may have created an instance
                // after the first check.
                instance = INSTANCE_REF == null ? null : INSTANCE_REF.get();
                if (instance == null) {
                    instance = new ReportHelper();
                    INSTANCE_REF = new WeakReference<>(instance);
                }
            }
        }

        return instance;
    }

   public void sendReport(int source, String data){
       // The callbacks only check the response type and do nothing further with it or with an
       // error message.
       DataErrorView dataErrorView=new DataErrorView() {
           @Override
           public void showData(Object body) {
               if (body instanceof ResponseBody) {
                   ResponseBody responseBody = (ResponseBody) body;
               }
           }

           @Override
           public void showError(String msg) {

           }
       };
       UserPresenter userPresenter=new UserPresenter(dataErrorView,InitContentProvider.appContext);
       userPresenter.setUploadOption(source,data);
   }

   public ReportBean buildReport(Context context,int report_id,int type,String option){
       ReportBean bean=new ReportBean();
       bean.setSource_id(report_id);
       bean.setSource_type(type);
       // The label between '[' and the next ']' selects the type; text before '[' is dropped and
       // text after ']' becomes the content. Without a '[' or a closing ']', the type stays 0 and
       // the content stays empty.
       int markStart=option.indexOf('[');
       //截取出[]后的备注文本
       String msg="";
       int typeNum=0;
       if (markStart != -1) {
           option = option.substring(markStart + 1);
           markStart = option.indexOf(']');
           if (markStart != -1) {
               String typeStr = option.substring(0, markStart);
               // Entries 0 to 4 map to types 1 to 5 and entry 5 maps to 9; no match leaves 0.
               // Example: "[L]spam", with L equal to the third entry, gives type 3 and content
               // "spam".
               String[] hates = context.getResources().getStringArray(R.array.hates_array);
               if (typeStr.equals(hates[0])) {
                   typeNum = 1;
               } else if (typeStr.equals(hates[1])) {
                   typeNum = 2;
               } else if (typeStr.equals(hates[2])) {
                   typeNum = 3;
               } else if (typeStr.equals(hates[3])) {
                   typeNum = 4;
               } else if (typeStr.equals(hates[4])) {
                   typeNum = 5;
               } else if (typeStr.equals(hates[5])) {
                   typeNum = 9;
               }
               msg = option.substring(markStart + 1);
           }
       }
       bean.setReport_type(typeNum);
       bean.setReport_content(msg);
      return bean;
   }
}
