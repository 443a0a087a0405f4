/*
 * Hosts three NotifyListFragment pages under a custom-view tab bar that starts on the middle page.
 * Each page is refreshed when the fragment resumes or becomes visible, except for one resume right
 * after an action_return_page event. EventBus events toggle a red dot on the first tab (fault
 * messages) and the third tab (message count). A tab's indicator and text colour change as tabs
 * are selected and unselected.
 */
package com.quatator.robotlife.ui.notify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseFragment;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.FragmentNotifyBinding;
import com.quatator.robotlife.uitils.ColorUtils;

import java.util.ArrayList;

public class NotifyFragment extends BaseFragment {

    public FragmentNotifyBinding binding;

    /**
     * Set by the action_return_page event; it suppresses the refresh in the next onResume only and
     * is then cleared.
     */
    public boolean returnPage;

    /**
     * Holds the three pages in tab order (index 0, 1, 2); tab positions elsewhere rely on that
     * order.
     */
    public ArrayList fragments;
    public FragmentPagerAdapter pagerAdapter;

    /**
     * Titles for tabs 1 and 2; tab 0 takes notify_tab_first directly.
     */
    public int[] tabTitles = new int[]{R.string.notify_tab_second, R.string.notify_tab_third};

    /**
     * Last known state of count greater than zero, so the badge is rebuilt only when that state
     * flips.
     */
    public boolean hasNotifyCount = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setLayout(R.layout.fragment_notify);
        // rootView exists only after setLayout, so binding has to follow it.
        binding =  DataBindingUtil.bind(rootView);
        initViews();
        initTabs();
    }

    private void initViews() {
        // Registering here lets onEventBus receive the return-page, count and fault-point events.
        registerEventBus();
    }

    private void initTabs() {
        setupTabs();
    }




    @Override
    public void onResume() {
        super.onResume();
        // The null checks skip refreshing until setupTabs has built the pages.
        if (fragments != null && pagerAdapter != null)   {
            if(getUserVisibleHint() && !returnPage){
                for (int i = 0; i < fragments.size(); i++) {
                    ((NotifyListFragment)fragments.get(i)).refreshData();
                }
            }
        }
        // Cleared unconditionally so one action_return_page suppresses just one refresh.
        returnPage = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity()!=null) {
            getActivity().getWindow().setStatusBarColor(UIUtils.getColor(R.color.notify_status_bar));
        }
        LogUtil.logDebugTagged(tag, "setUserVisibleHint");

        if (fragments != null && pagerAdapter != null)   {
            if(isVisibleToUser){
                for (int i = 0; i < fragments.size(); i++) {
                    ((NotifyListFragment)fragments.get(i)).refreshData();

                }
            }
        }

    }

    public final void setupTabs() {

        // Each page gets its index from newInstance, matching its tab position.
        fragments = new ArrayList();
        fragments.add(NotifyListFragment.newInstance(0));
        fragments.add(NotifyListFragment.newInstance(1));
        fragments.add(NotifyListFragment.newInstance(2));
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int index) {
                return (Fragment) fragments.get(index);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        };
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // setupWithViewPager fills the bar from the adapter; those tabs are removed so the three
        // custom-view tabs below replace them.
        binding.tabLayout.removeAllTabs();
        TabLayout.Tab t0 = binding.tabLayout.newTab();
        t0.setCustomView(R.layout.item_notify_tab);
        TextView t0t = t0.getCustomView().findViewById(R.id.tv_tab_title);

        t0t.setText(R.string.notify_tab_first);
        t0t.setTextColor(getResources().getColor(com.quatator.library.R.color.tab_text_normal));
        binding.tabLayout.addTab(t0);

        TabLayout.Tab t1 = binding.tabLayout.newTab();
        t1.setCustomView(R.layout.item_notify_tab);
        TextView t1t = t1.getCustomView().findViewById(R.id.tv_tab_title);

        t1t.setText(tabTitles[0]);
        t1.getCustomView().findViewById(R.id.view_tab_indicator).setVisibility(View.VISIBLE);
        t1.getCustomView().findViewById(R.id.view_tab_indicator).setBackgroundColor(ColorUtils.getAppThemeColor(requireContext())) ;
        binding.tabLayout.addTab(t1);

        TabLayout.Tab t2 = binding.tabLayout.newTab();
        t2.setCustomView(R.layout.item_notify_tab);
        TextView t2t = t2.getCustomView().findViewById(R.id.tv_tab_title);

        t2t.setText(tabTitles[1]);
        t2t.setTextColor(getResources().getColor(com.quatator.library.R.color.tab_text_normal));
        binding.tabLayout.addTab(t2);


        // Opens on the middle page.
        binding.viewPager.setCurrentItem(1);

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selected tab shows its indicator in the app theme colour and the selected text
                // colour. Unselected tabs use INVISIBLE, which keeps the indicator's space, so the
                // layout does not shift.
                if (tab.getCustomView() != null) {
                    TextView title = tab.getCustomView().findViewById(R.id.tv_tab_title);
                    tab.getCustomView().findViewById(R.id.view_tab_indicator).setVisibility(View.VISIBLE);
                    tab.getCustomView().findViewById(R.id.view_tab_indicator).setBackgroundColor(ColorUtils.getAppThemeColor(requireContext())) ;
                    title.setTextColor(getResources().getColor(R.color.tab_text_selected));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView title = tab.getCustomView().findViewById(R.id.tv_tab_title);
                    tab.getCustomView().findViewById(R.id.view_tab_indicator).setVisibility(View.INVISIBLE);
                    title.setTextColor(getResources().getColor(com.quatator.library.R.color.tab_text_normal));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onEventBus(EventBusBean eventBusBean) {
        super.onEventBus(eventBusBean);
        switch (eventBusBean.getName()) {
            case "action_return_page":
                // Only the exact value "true" sets the flag; any other value clears it.
                returnPage = "true".equals(eventBusBean.getValue());
                break;
            case "action_update_notify_count": {
                //更新消息数量
                String value = eventBusBean.getValue();
                if (!TextUtils.isEmpty(value)) {
                    // Only a flip redraws the badge. For example, counts 3 then 5 redraw once, and
                    // a later 0 redraws again; negative counts change nothing.
                    int notifyCount = Integer.parseInt(value);
                    if (notifyCount > 0) {
                        if (!hasNotifyCount) {
                            hasNotifyCount = true;
                            updateNotifyCountBadge();
                        }
                    } else if (notifyCount == 0) {
                        if (hasNotifyCount) {
                            hasNotifyCount = false;
                            updateNotifyCountBadge();
                        }
                    }
                }
                break;
            }
            case "action_fault_message_red_point": { //故障消息小红点
                // Exactly "true" shows the fault dot on tab 0; any other value hides it.
                String value = eventBusBean.getValue();
                if ("true".equals(value)) {
                    updateFaultRedPoint(true);
                } else {
                    updateFaultRedPoint(false);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 根据消息数显示提示点
     */
    public final void updateNotifyCountBadge() {
        // Badge for tab 2: tv_point is shown or hidden, then the tab is removed and re-added at
        // index 2 with the same custom view and selected.
        if (binding.tabLayout == null) return;
        TabLayout.Tab tab = binding.tabLayout.getTabAt(2);
        if (tab != null) {
            View notifyTabView = tab.getCustomView();
            if (hasNotifyCount && notifyTabView != null) {
                TextView tvPoint = notifyTabView.findViewById(R.id.tv_point);
                tvPoint.setVisibility(View.VISIBLE);

                binding.tabLayout.removeTab(tab);
                TabLayout.Tab notifyTab = binding.tabLayout.newTab().setCustomView(notifyTabView);
                binding.tabLayout.addTab(notifyTab, 2);
                binding.tabLayout.selectTab(notifyTab);
            } else if (notifyTabView != null) {
                TextView tvPoint = notifyTabView.findViewById(R.id.tv_point);
                tvPoint.setVisibility(View.GONE);

                binding.tabLayout.removeTab(tab);
                TabLayout.Tab notifyTab = binding.tabLayout.newTab().setCustomView(notifyTabView);
                binding.tabLayout.addTab(notifyTab, 2);
                binding.tabLayout.selectTab(notifyTab);
            }
        }
    }

    /**
     * 根据isRead是否为未读显示小红点
     */
    public final void updateFaultRedPoint(boolean isRead) {
        // A true argument shows the dot on tab 0 and false hides it.
        TabLayout.Tab tab = binding.tabLayout.getTabAt(0);
        if (tab != null) {
            View view = tab.getCustomView();
            if (view != null) {
                TextView tvPoint = view.findViewById(R.id.tv_point);
                tvPoint.setVisibility(isRead ? View.VISIBLE : View.GONE);
            }
        }
    }
}
