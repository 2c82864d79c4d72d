/*
 * Contract for a presenter that fetches a KiloBean for a KiloRequest into a KiloView.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.KiloRequest;
import com.elrovo.supertruck.ui.view.KiloView;

public interface KiloPresenter extends BasePresenter<KiloView> {
    void getMyKilo(KiloRequest query);
}
