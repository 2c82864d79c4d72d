/*
 * Contract for two appraisal queries, shiperAppraise and truckAppraise, each taking a BaseParam
 * and reporting to a ShiperAppraiseView.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.ui.view.ShiperAppraiseView;

public interface ShiperAppraisePresent extends BasePresenter<ShiperAppraiseView> {
    void shiperAppraise(BaseParam query);

    void truckAppraise(BaseParam query);
}
