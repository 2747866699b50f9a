package com.dordevo.ark;

import androidx.annotation.NonNull;

import com.google.android.gms.common.util.CollectionUtils;
import com.dordevo.quote.model.SimpleSnapshotResp;
import com.draledor.fragment.BaseFragment;

import java.util.List;

/**
 * Applies the snapshot of the one requested security.
 */
class SnapshotCallback extends BaseFragment.ValueObserver<List<SimpleSnapshotResp>> {
    final ArkRecordParticularFragment owner;

    SnapshotCallback(ArkRecordParticularFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull List<SimpleSnapshotResp> value) {
        // An empty result leaves the display unchanged.
        if (!CollectionUtils.isEmpty(value)) {
            ArkRecordParticularFragment.applySnapshotFrom(owner, value.get(0));
        }
    }
}
