/*
 * Runs add, replace and show-or-hide steps on an androidx FragmentManager, each as a single
 * transaction. Public methods first write the container id, tag, hide flag and back-stack flag
 * into each fragment's own arguments Bundle through storeArguments. They then hand the fragments
 * to executeOperation, which reads those keys back, stages the matching transaction calls, commits
 * with commitAllowingStateLoss and runs pending transactions at once. Storing must come before
 * executing, because TYPE_ADD and TYPE_REPLACE take their settings only from the Bundle and not
 * from method parameters.
 */
package com.draledor.common.tools;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Fragment 管理工具
 */
public final class FragmentHelper {

    /**
     * Carries one fragment's placement settings only as far as storeArguments, which copies them
     * into the fragment's arguments under the args_* keys.
     */
    private static class FragmentArgs {
        final int containerId;
        final String tag;
        final boolean hide;       // 添加时是否隐藏
        final boolean addToBackStack;

        FragmentArgs(int containerId, String tag, boolean hide, boolean addToBackStack) {
            this.containerId = containerId;
            this.tag = tag;
            this.hide = hide;
            this.addToBackStack = addToBackStack;
        }
    }

    /**
     * Operation codes for executeOperation. Each call passes exactly one of them and the switch
     * matches it singly, so the codes are never combined as bits.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_SHOW = 2;
    private static final int TYPE_HIDE = 4;
    private static final int TYPE_SHOW_HIDE = 8;
    private static final int TYPE_REPLACE = 16;
    private static final int TYPE_REMOVE_OTHERS = 32;
    private static final int TYPE_REMOVE = 64;


    /**
     * 添加Fragment（不添加到返回栈，不设置Tag）
     */
    public static void addFragment(@NonNull FragmentManager fm, @NonNull Fragment fragment, @IdRes int containerId) {
        // A null tag makes executeOperation fall back to the fragment's class name as its tag.
        addFragmentWithOptions(fm, fragment, containerId, null, false, false);
    }

    /**
     * 添加Fragment（带配置选项）
     */
    public static void addFragmentWithOptions(@NonNull FragmentManager fm, @NonNull Fragment fragment, @IdRes int containerId,
                                              String tag, boolean hide, boolean addToBackStack) {
        // The settings must be in the arguments before commitOperation runs, since TYPE_ADD reads
        // the container id and flags from there. Primary is null, so the isRemoving check is
        // skipped.
        storeArguments(fragment, new FragmentArgs(containerId, tag, hide, addToBackStack));
        commitOperation(TYPE_ADD, fm, null, fragment);
    }

    /**
     * 添加多个Fragment（自动设置可见性，不添加到返回栈）
     *
     * @param fragments    Fragment 列表
     * @param containerId  容器ID
     * @param showPosition 显示哪个 Fragment 的位置
     */
    public static void addFragments(@NonNull FragmentManager fm, @NonNull List<Fragment> fragments,
                                    @IdRes int containerId, int showPosition) {
        // The list is copied into an array so the single TYPE_ADD transaction can receive all
        // fragments as varargs.
        addFragmentsWithTags(fm, fragments.toArray(new Fragment[0]), containerId, null, showPosition);
    }

    /**
     * 添加多个Fragment
     *
     * @param fragments    Fragment 数组
     * @param containerId  容器ID
     * @param tags         标签数组（可为null）
     * @param showPosition 显示哪个 Fragment 的位置
     */
    public static void addFragmentsWithTags(@NonNull FragmentManager fm, @NonNull Fragment[] fragments,
                                            @IdRes int containerId, String[] tags, int showPosition) {
        // Every fragment except the one at showPosition is flagged hidden; e.g. three fragments
        // with showPosition 1 leave indexes 0 and 2 hidden, and a position outside the array hides
        // them all. A non-null tags array needs at least as many entries as there are fragments,
        // or tags[i] throws.
        if (tags == null) {
            for (int i = 0, len = fragments.length; i < len; i++) {
                storeArguments(fragments[i], new FragmentArgs(containerId, null, showPosition != i, false));
            }
        } else {
            for (int i = 0, len = fragments.length; i < len; i++) {
                storeArguments(fragments[i], new FragmentArgs(containerId, tags[i], showPosition != i, false));
            }
        }

        // All fragments go into one transaction, so they are added and hidden together in a single
        // commit.
        commitOperation(TYPE_ADD, fm, null, fragments);
    }


    /**
     * A null manager ends the call with nothing done, which is how showOnly copes with a fragment
     * that has no manager.
     */
    private static void commitOperation(int opType, @Nullable FragmentManager manager,
                                        Fragment primary, Fragment... others) {
        if (manager == null) return;
        final FragmentTransaction transaction = manager.beginTransaction();
        executeOperation(opType, manager, transaction, primary, others);
    }

    /**
     * Stages the calls for one operation on the given transaction, then commits it. It returns
     * without committing when primary is being removed. In TYPE_ADD and TYPE_REPLACE it also
     * returns when a fragment has no arguments Bundle, and then nothing staged earlier in that
     * loop is committed either.
     */
    private static void executeOperation(int opType, @NonNull FragmentManager manager,
                                         FragmentTransaction transaction, Fragment primary, Fragment... others) {
        if (primary != null && primary.isRemoving()) return;

        switch (opType) {
            case TYPE_ADD:
                for (Fragment fragment : others) {
                    Bundle arguments = fragment.getArguments();
                    if (arguments == null) return;

                    // Bundle.getString returns the default when the stored tag is null, so
                    // untagged fragments are tagged by class name.
                    String tag = arguments.getString("args_tag", fragment.getClass().getName());
                    Fragment fragmentByTag = manager.findFragmentByTag(tag);
                    // An already added fragment holding the same tag is removed in this
                    // transaction, so the tag then names only the new fragment.
                    if (fragmentByTag != null && fragmentByTag.isAdded()) {
                        transaction.remove(fragmentByTag);
                    }

                    transaction.add(arguments.getInt("args_id"), fragment, tag);
                    // Hide is staged after add in the same transaction, so the fragment is
                    // attached without ever showing.
                    if (arguments.getBoolean("args_is_hide")) transaction.hide(fragment);
                    if (arguments.getBoolean("args_is_add_stack")) transaction.addToBackStack(tag);
                }
                break;

            case TYPE_SHOW:
                for (Fragment fragment : others) {
                    transaction.show(fragment);
                }
                break;

            case TYPE_HIDE:
                for (Fragment fragment : others) {
                    transaction.hide(fragment);
                }
                break;

            case TYPE_REPLACE:
                // Only the first fragment is used. Replace drops whatever else sits in that
                // container.
                Bundle arguments = others[0].getArguments();
                if (arguments == null) return;
                String tag = arguments.getString("args_tag", others[0].getClass().getName());
                transaction.replace(arguments.getInt("args_id"), others[0], tag);
                if (arguments.getBoolean("args_is_add_stack")) transaction.addToBackStack(tag);
                break;

            case TYPE_REMOVE_OTHERS:
                for (Fragment fragment : others) {
                    // Fragments identical to primary, compared by reference, are kept; every other
                    // listed one is removed.
                    if (fragment != primary) transaction.remove(fragment);
                }
                break;

            case TYPE_SHOW_HIDE:
                // Primary is shown and every other listed fragment is hidden. The comparison is by
                // reference, so primary may also appear in the list.
                transaction.show(primary);
                for (Fragment fragment : others) {
                    if (fragment != primary) transaction.hide(fragment);
                }
                break;

            case TYPE_REMOVE:
                // Walks from the end of the array back toward others[0], removing each fragment.
                // The loop stops at the first element identical to others[0], which is itself
                // removed only when primary is non-null.
                for (int i = others.length - 1; i >= 0; i--) {
                    if (others[i] == others[0]) {
                        if (primary != null) {
                            transaction.remove(others[i]);
                        }
                        break;
                    } else {
                        transaction.remove(others[i]);
                    }
                }
                break;
        }

        // commitAllowingStateLoss lets the commit go through even after the host's state is saved,
        // at the cost of that change being lost on restore. executePendingTransactions then
        // applies it before returning, so callers see the new fragment state at once.
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    /**
     * Reuses an existing arguments Bundle, so keys the fragment already holds stay in place; only
     * the four args_* keys are overwritten.
     */
    private static void storeArguments(Fragment fragment, FragmentArgs args) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            fragment.setArguments(bundle);
        }
        bundle.putInt("args_id", args.containerId);
        bundle.putBoolean("args_is_hide", args.hide);
        bundle.putBoolean("args_is_add_stack", args.addToBackStack);
        bundle.putString("args_tag", args.tag);
    }

    /**
     * Sets only the hide flag, leaving the container id, tag and back-stack flag as they were.
     */
    private static void setHideArgument(Fragment fragment, boolean hide) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            fragment.setArguments(bundle);
        }
        bundle.putBoolean("args_is_hide", hide);
    }

    /**
     * 替换Fragment（不添加到返回栈）
     */
    public static void replaceFragment(@NonNull FragmentManager fm, @NonNull Fragment fragment, @IdRes int containerId) {
        // Replace passes a null tag and no back stack, so the fragment is tagged by its class
        // name.
        replaceFragmentWithOptions(fm, fragment, containerId, null, false);
    }

    /**
     * 替换Fragment（带配置选项）
     */
    public static void replaceFragmentWithOptions(@NonNull FragmentManager fm, @NonNull Fragment fragment,
                                                  @IdRes int containerId, String tag, boolean addToBackStack) {
        // The transaction is begun here and passed straight to executeOperation, skipping
        // commitOperation's null check on the manager.
        final FragmentTransaction transaction = fm.beginTransaction();
        storeArguments(fragment, new FragmentArgs(containerId, tag, false, addToBackStack));
        executeOperation(TYPE_REPLACE, fm, transaction, null, fragment);
    }

    /**
     * 显示指定位置的Fragment，其他隐藏
     */
    public static void showFragmentAt(int position, @NonNull List<Fragment> fragments) {
        // position must be a valid index into fragments, or List.get throws before anything is
        // changed.
        showOnly(fragments.get(position), fragments);
    }

    /**
     * 只显示指定的Fragment，其他隐藏
     */
    public static void showOnly(@NonNull Fragment show, @NonNull List<Fragment> fragments) {
        // Writes each fragment's hide flag into its arguments before the transaction: true for all
        // but show.
        for (Fragment fragment : fragments) {
            setHideArgument(fragment, fragment != show);
        }
        // The manager comes from show itself; if show has none, the whole call does nothing. All
        // listed fragments are staged on that manager's transaction.
        commitOperation(TYPE_SHOW_HIDE, show.getFragmentManager(), show, fragments.toArray(new Fragment[]{}));
    }
}
