/*
 * Declares one appraisal submission reporting through a BaseListener, and two list loads,
 * shiperAppraise and truckAppraise, reporting through a ShiperAppraiseLister.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.ShiperAppraiseLister;

public interface AppraiseModel {
    void appraise(BaseParam baseParam,BaseListener listener);
    void shiperAppraise(BaseParam baseParam,ShiperAppraiseLister listener);
    void truckAppraise(BaseParam baseParam,ShiperAppraiseLister listener);
}
