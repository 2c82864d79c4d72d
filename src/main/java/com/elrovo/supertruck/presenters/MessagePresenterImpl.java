/*
 * Loads messages and marks them read through a MessageModel, reporting to a MessageView. Unlike
 * the other presenters, its listener separates three failure kinds. onFailure shows a network
 * error, onError() a parse error, and onError(msg) a toast with the given text. Only loadMessage
 * shows data; readMessage reacts just to failures.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.MessageBean;
import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.listener.MessageListener;
import com.elrovo.supertruck.model.MessageModel;
import com.elrovo.supertruck.model.MessageModelImpl;
import com.elrovo.supertruck.ui.view.MessageView;

import java.util.List;

public class MessagePresenterImpl implements MessagePresenter {
    private MessageView mView;
    /**
     * Created with the presenter and shared by both loadMessage and readMessage.
     */
    private MessageModel mModel = new MessageModelImpl();

    @Override
    public void loadMessage(WaybillParam query) {
        mModel.loadMessage(query, new MessageListener() {
            @Override
            public void onSuccess(List<MessageBean> datas) {
                mView.showMessage(datas);
            }

            @Override
            public void onFailure() {
                mView.showNetError();
            }

            @Override
            public void onError() {
                mView.showParseError();
            }

            @Override
            public void onError(String msg) {
                mView.showToast(msg);
            }
        });
    }

    @Override
    public void init(MessageView vw) {
        this.mView = vw;
    }

    @Override
    public void readMessage(WaybillParam query) {
        // A successful read produces no view update, so only the three error paths report back to
        // the view.
        mModel.readMessage(query, new MessageListener() {
            @Override
            public void onSuccess(List<MessageBean> datas) {

            }

            @Override
            public void onFailure() {
                mView.showNetError();
            }

            @Override
            public void onError() {
                mView.showParseError();
            }

            @Override
            public void onError(String msg) {
                mView.showToast(msg);
            }
        });
    }


}
