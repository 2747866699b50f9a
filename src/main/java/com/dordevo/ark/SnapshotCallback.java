/*
 * Receives the snapshot list requested by loadSnapshot and applies its first entry to the
 * fragment's quote header; an empty list changes nothing.
 */
package com.dordevo.ark;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.dordevo.quote.model.SimpleSnapshotResp;
import com.draledor.fragment.BaseFragment;

import java.util.List;

class SnapshotCallback extends BaseFragment.ValueObserver<List<SimpleSnapshotResp>> {
    final ArkRecordParticularFragment owner;

    SnapshotCallback(ArkRecordParticularFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull List<SimpleSnapshotResp> value) {
        if (!CollectionUtils2.isEmptyCollection(value)) {
            // loadSnapshot sends at most one security, so the first entry is the current stock.
            ArkRecordParticularFragment.applySnapshotFrom(owner, value.get(0));
        }
    }
}
