/*
 * Single-method callback that receives one ShopKefuChatBean per call.
 */
package app.chat.callback;

import com.evvirel.iplaymtg.newchat.bean.ShopKefuChatBean;

public interface ShopKefuCallback{
        void onMessage(ShopKefuChatBean bean);
    }
