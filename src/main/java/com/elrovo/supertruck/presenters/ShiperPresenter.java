/*
 * Contract for a ShiperDetailView presenter with two BaseParam requests, loadShiperInfo and
 * SaveInform.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.ui.view.ShiperDetailView;

public interface ShiperPresenter extends BasePresenter<ShiperDetailView> {
    void loadShiperInfo(BaseParam query);

    void SaveInform(BaseParam query);
}
