/*
 * Shows one of three notification lists, chosen by the "type" argument, and keeps it in step with
 * a view model and with EventBus messages. On setup the fragment binds the layout, watches the
 * view model's LiveData and requests the first page for its type. Each data callback swaps in a
 * new adapter, or the empty view when nothing arrives. Type 1 also fetches a single invite-email
 * card into contentLayout, and tapping that card opens it and marks it read. Pull-to-refresh,
 * load-more, the retry button and several bus events all lead back to viewModel.refreshByType.
 */
package com.quatator.robotlife.ui.notify;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseFragment;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.IError;
import com.quatator.library.framwork.net.callback.ISuccess;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.InviteSendEmailBean;
import com.quatator.robotlife.databinding.FragmentNotifyListBinding;
import com.quatator.robotlife.uitils.TimeUtils;
import com.quatator.robotlife.uitils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotifyListFragment extends BaseFragment {


    public FragmentNotifyListBinding binding;
    public NotifyListViewModel viewModel;
    /**
     * Starts false; showError toasts only while this is true.
     */
    public boolean shouldShowError = false;

    public FaultListAdapter faultAdapter;
    public NotifyListAdapter notifyAdapter;
    public HomeVisiteAdapterNotifyListAdapter visitAdapter;

    public int type;

    /**
     * Set once an invite card has been shown, so an empty type-1 message list does not hide that
     * card behind the empty view.
     */
    public boolean hasInviteData = false;

    /**
     * Holds the last fetched invite card, which is passed to InviteEmailShowActivity when the card
     * is tapped.
     */
    public InviteSendEmailBean.EntityData inviteData;
    /**
     * Keeps the last non-empty fault list so a later "action_update_fault_page" event can pass it
     * to updateFaultRedPoint.
     */
    public List faultList;

    private static final long DEBOUNCE_INTERVAL = 1000;

    /**
     * Set by "action_return_page" and cleared by the next fault update event, which then skips its
     * reload once.
     */
    public boolean returnedFromPage;

    /**
     * Time of the last fault update event, whether or not it reloaded; used for the
     * DEBOUNCE_INTERVAL check.
     */
    public long lastUpdateTime;

    /**
     * Stores the type in the arguments, where loadTypeData reads it back. Type 1 adds the invite
     * card and type 0 starts with load-more off.
     */
    public static NotifyListFragment newInstance(int type) {
        NotifyListFragment fragment = new NotifyListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle view) {
        // setLayout must run before DataBindingUtil.bind, because bind works on rootView.
        // Observers are attached before loadTypeData starts the first request, and setupRefresh
        // runs last.
        super.initView(view);
        setLayout(R.layout.fragment_notify_list);
        binding = DataBindingUtil.bind(rootView);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(NotifyListViewModel.class);
        viewModel.setContext(getActivity());
        binding.setLifecycleOwner(getViewLifecycleOwner());
        observeViewModel();
        loadTypeData();
        setupRefresh();
    }
    private void observeViewModel() {
        viewModel.faultGroupList.observe(getViewLifecycleOwner(), this::handleFaultData);
        viewModel.messageList.observe(getViewLifecycleOwner(), this::handleNotifyData);
        viewModel.notifyInfoList.observe(getViewLifecycleOwner(), this::handleVisitData);
        viewModel.waitToDealNum.observe(getViewLifecycleOwner(), NotifyListFragment::updateNotifyCount);
        viewModel.hasMore.observe(getViewLifecycleOwner(), this::handleRefreshFinished);
        viewModel.loadingLiveData.observe(getViewLifecycleOwner(), this::handleEmptyState);
        viewModel.errorMessage.observe(getViewLifecycleOwner(), this::showError);
    }

    /**
     * These flags are instance fields, so they only stop a second first load within the same
     * fragment instance.
     */
    public boolean type1Loaded;
    public boolean type0Loaded;

    @Override
    public void onEventBus(EventBusBean eventBusBean) {
        super.onEventBus(eventBusBean);
        switch (eventBusBean.getName()) {
            case "invite_email_msg":
                if (type == 1) {
                    loadInviteEmail();
                    viewModel.loadMessages(false);
                }
                break;
            case "action_update_fault_page":
                if (faultList != null) {
                    viewModel.updateFaultRedPoint(faultList);
                }
                // falls through to reload the fault data
            case "action_update_fault_data":
                // Reloads faults only if no return was flagged, the view model is on type 0, no
                // fault red point is set, and over 1000 ms have passed since the last event.
                // Example: events at 5000 ms and 5800 ms give 800, which is not over 1000, so the
                // second is skipped. The timestamp is still moved to 5800.
                if (!returnedFromPage && viewModel.getNotifyType() == 0 &&
                        !viewModel.isFaultRedPoint() &&
                        System.currentTimeMillis() - lastUpdateTime > DEBOUNCE_INTERVAL) {
                    viewModel.refreshByType(0, false);
                }
                lastUpdateTime = System.currentTimeMillis();
                returnedFromPage = false;
                break;
            case "action_return_page":
                returnedFromPage = "true".equals(eventBusBean.getValue());
                break;
            case "action_update_notify":
                // Refreshes with true, as pull-to-refresh does.
                viewModel.refreshByType(type, true);
                break;
            default:
                break;
        }
    }

    private void loadTypeData() {
        type = getArguments().getInt("type");
        // An early return here also skips registerEventBus, so bus events only arrive after a
        // first load has run.
        if (type == 1 && type1Loaded) return;

        if (type == 0 && type0Loaded) return;

        if (type == 2 && type2Loaded) return;

        if (type == 1) {
            loadInviteEmail();
            type1Loaded = true;
        }
        if (type == 0) {
            // Fault pages start with load-more off; handleRefreshFinished may turn it back on from
            // hasMore.
            binding.refreshLayout.setEnableLoadMore(false);
            type0Loaded = true;
        }
        if (type == 2) {
            type2Loaded = true;
        }

        viewModel.refreshByType(type, true);
        registerEventBus();
    }

    public boolean type2Loaded;

    /**
     * Each call builds a fresh layout manager and adapter, replacing whatever list was shown
     * before. showFaultList and showNotifyList do the same.
     */
    public final void showVisitList(List datas) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        visitAdapter = new HomeVisiteAdapterNotifyListAdapter(getActivity(), R.layout.item_notify_visiter, datas);
        binding.recyclerView.setAdapter(visitAdapter);
    }

    private void showFaultList(List datas) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        faultAdapter = new FaultListAdapter(getActivity(), R.layout.item_fault, datas);
        binding.recyclerView.setAdapter(faultAdapter);
        // The fault list also gets the page background and a 16 dp bottom margin. The
        // LinearLayout.LayoutParams replace the RecyclerView's existing layout params.
        binding.refreshLayout.setBackgroundColor(UIUtils.getColor(R.color.page_background));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = UIUtils.dpToPx(16);
        binding.recyclerView.setLayoutParams(layoutParams);
    }
    private void handleFaultData(List data) {
        if (data == null || data.isEmpty()) {
            binding.loadingLayout.showEmpty();
        } else {
            showFaultList(data);
            binding.loadingLayout.showContent();
            // The list is cached only when it is non-empty, so an empty result keeps the previous
            // list for red-point updates.
            faultList = data;
        }
    }

    private void handleNotifyData(List data) {
        if (data == null || data.size() == 0) {
            if (!hasInviteData) {
                binding.loadingLayout.showEmpty();
            }
        } else {
            showNotifyList(data);
            binding.loadingLayout.showContent();
        }
    }
    private void handleVisitData(List data) {
        if (data == null || data.size() == 0) {
            binding.loadingLayout.showEmpty();
        } else {
            showVisitList(data);
            binding.loadingLayout.showContent();
        }
    }

    /**
     * A null count is posted as 0. The count goes out as a string in an
     * "action_update_notify_count" event.
     */
    public static void updateNotifyCount(Integer notifyNum) {
        notifyNum = notifyNum == null ? 0 : notifyNum;
        EventBus.getDefault().post(new EventBusBean("action_update_notify_count", String.valueOf(notifyNum)));
    }

    private void handleRefreshFinished(Boolean hasMore) {
        // Ends the refresh animation and sets load-more from the view model's hasMore flag.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.setEnableLoadMore(hasMore);
    }

    private void handleEmptyState(Boolean isLoading) {
        // A true value shows the retry view wired to onEmptyRetry, and false hides it. Either way
        // the refresh animation is ended.
        if (isLoading) {
            binding.loadingLayout.showRetry(this::onEmptyRetry);
        } else {
            binding.loadingLayout.hideRetry();
        }
        binding.refreshLayout.finishRefresh();
    }

    private void onEmptyRetry(View view) {
        // Retry asks with false, as load-more does, not with true as a pull-to-refresh does.
        viewModel.refreshByType(type, false);
    }

    private void setupRefresh () {
        // The classic header and footer are only set while the fragment is attached to an
        // activity. The listeners are registered either way.
        if (getActivity() != null) {
            binding.refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
            binding.refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        }
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        // The invite card is the tap target. The handler ignores taps unless type is 1.
        binding.contentLayout.setOnClickListener(this::onInviteClick);
    }

    private void onInviteClick(View view) {
        if (type == 1) {
            InviteEmailShowActivity.start(getActivity(), inviteData);
            // Only an unread card (is_read 0) triggers the mark-read request.
            if (inviteData.getIs_read() == 0)
            markInviteRead();
        }
    }

    public final void loadInviteEmail() {
        RestClient.builder()
                .url(Config.URL.inviteCommentGetMessageUrl)
                .success(new JsonSuccess<InviteSendEmailBean>() {
                    @Override
                    public void onSuccess(InviteSendEmailBean bean) {
                        InviteSendEmailBean.EntityData data = bean.getData();
                        if (data != null) {
                            hasInviteData = true;
                            inviteData = data;
                            binding.contentLayout.setVisibility(View.VISIBLE);
                            // add_time is multiplied as a long to turn seconds into milliseconds.
                            // In int arithmetic, 3,000,000 seconds times 1000 would already pass
                            // Integer.MAX_VALUE.
                            String date = TimeUtils.formatDate(data.getAdd_time() * 1000L, "MM-dd HH:mm");
                            binding.firstText.setText((CharSequence) data.getTemplate().get(0));
                            binding.secondText.setText(date);
                            // Shows the second template line up to its first "{", so "Hello
                            // {name}" displays "Hello ".
                            // A line without "{" is shown whole.
                            String third = data.getTemplate().get(1);
                            int brace = third.indexOf("{");
                            binding.thirdText.setText(brace >= 0 ? third.substring(0, brace) : third);
                            binding.loadingLayout.showContent();
                            // An unread invite shows the title marker and posts "-1" on the count
                            // event. A read invite hides it and posts "-2", the same value
                            // markInviteRead posts.
                            if (data.getIs_read() == 0) {
                                binding.titleText.setVisibility(View.VISIBLE);
                                EventBus.getDefault().post(new EventBusBean("action_update_notify_count", "-1"));
                            } else {
                                binding.titleText.setVisibility(View.GONE);
                                EventBus.getDefault().post(new EventBusBean("action_update_notify_count", "-2"));
                            }
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .build()
                .get();
    }

    public final void showError(String message) {
        if (shouldShowError) {
            ToastUtils.showToast(message);
            shouldShowError = true;
        }
    }

    private void showNotifyList(List datas) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        notifyAdapter = new NotifyListAdapter(getActivity(), R.layout.item_notify, datas);
        binding.recyclerView.setAdapter(notifyAdapter);
    }

    public final void onRefresh(RefreshLayout refreshLayout) {
        // Clears the footer's no-more-data state so load-more can fire again after a full reload.
        binding.refreshLayout.setNoMoreData(false);
        viewModel.refreshByType(type, true);
        if (type == 1) {
            // Type 1 also re-fetches the invite card, since the view model refresh does not update
            // it.
            loadInviteEmail();
        }
    }

    public final void onLoadMore(RefreshLayout refreshLayout) {
        // Passes false, unlike onRefresh, which passes true for the same type.
        viewModel.refreshByType(type, false);
    }

    public void refreshData() {
        // Guards calls that arrive before initView has created the view model.
        if (viewModel != null) {
            viewModel.refreshByType(type, true);
        }
    }

    public final void markInviteRead() {
        RestClient.builder()
                .url(Config.URL.inviteCommentGetMessageUrl)
                .url(Config.URL.inviteCommentSetMessageToReadUrl)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        // After the server accepts, the card's unread marker is hidden and the
                        // count event gets "-2", the same as for an already-read invite.
                        binding.titleText.setVisibility(View.GONE);
                        EventBus.getDefault().post(new EventBusBean("action_update_notify_count", "-2"));
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .build()
                .get();
    }

}
