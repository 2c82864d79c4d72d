/*
 * Presenter contract for BankOperateView covering add, delete and update of a bank card; each call
 * takes a BankCardBean.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.BankCardBean;
import com.elrovo.supertruck.ui.view.BankOperateView;

/**
 * p 层 增删改 到接口统一
 * 
 */
public interface BankOperatePresenter extends
		BasePresenter<BankOperateView> {

	void bankAdd(BankCardBean param);

	void bankDel(BankCardBean param);

	void bankUpdate(BankCardBean param);

}
