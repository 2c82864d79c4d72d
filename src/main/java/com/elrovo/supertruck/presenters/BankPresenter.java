/*
 * Contract for a presenter that loads the bank-card list into a BankView.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.ui.view.BankView;

public interface BankPresenter extends BasePresenter<BankView> {
    void loadBankList();
}
