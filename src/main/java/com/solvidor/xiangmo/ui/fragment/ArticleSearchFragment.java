/*
 * Article search screen: an animated search control reveals a text field, and each submitted
 * non-blank query goes to SearchArticlePresenter, whose results are appended to a staggered grid.
 * The fragment is the presenter's ResponseListener, so onDataChanged and onErrorHappened drive the
 * grid, the loading indicator and an empty-state view. Further pages load when the user scrolls
 * near the end or pulls up from the bottom, reusing the stored keyword. While its view exists it
 * is subscribed to EventBus and patches comment counts of shown articles.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.ArticleAdapter;
import com.solvidor.xiangmo.api.data.presenter.SearchArticlePresenter;
import com.solvidor.xiangmo.eventbus.ArticleCommentEvent;
import com.solvidor.xiangmo.gender.ArticleOpener;
import com.solvidor.xiangmo.gender.InputMethodHelper;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.ui.activity.MainActivity;
import com.solvidor.xiangmo.widget.EmptyViewWrapper;
import com.solvidor.xiangmo.widget.PullToRefreshStaggeredGridView;
import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.liuyichen.dribsearch.DribSearchView;

public class ArticleSearchFragment extends Fragment
        implements ResponseListener, PullToRefreshBase.OnRefreshListener<StaggeredGridView> {

    /**
     * Assigned in onCreateView only when the host activity is a MainActivity; the SEARCH state
     * callback uses it to report that search has closed.
     */
    private MainActivity mainActivity;

    private PullToRefreshStaggeredGridView refreshLayout;

    private StaggeredGridView gridView;
    private AVLoadingIndicatorView loadingView;

    private DribSearchView searchView;
    private EditText searchEdit;
    private TextView searchButton;

    private InputMethodHelper keyboardHelper = new InputMethodHelper();

    private ArticleAdapter adapter;
    private SearchArticlePresenter presenter;

    private EmptyViewWrapper emptyView;

    /**
     * Created in onCreateView from the host activity and used to open the article behind a tapped
     * grid cell.
     */
    private ArticleOpener router;

    //搜索关键字
    private String keyword;

    @Nullable
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_articlesearch, container, false);
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }
        router = new ArticleOpener(getActivity());
        initViews(view);
        // Registration happens after initViews, so by the time any event is delivered the adapter
        // exists; it is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Wires every view, listener, the adapter and the presenter; it must run before any callback
     * here, because they all read these fields without null checks.
     */
    protected void initViews(View view){
        view.findViewById(R.id.toolbar_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeSearch();
                    }
                });

        searchButton = (TextView) view.findViewById(R.id.toolbar_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });

        searchEdit = (EditText) view.findViewById(R.id.editview);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean defaultReturn = false;
                // Only the IME search action is consumed: focus is cleared and the keyboard hidden
                // before searching. Any other action returns false, so the editor keeps its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    defaultReturn = true;
                    searchEdit.clearFocus();
                    keyboardHelper.hideKeyboard(searchEdit);
                    doSearch();
                }

                return defaultReturn;
            }
        });

        // 响应回车键
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Runs only on the key-down callback carrying the Enter key code.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyboardHelper.hideKeyboard(searchEdit);
                    doSearch();
                }
                // 默认返回false，总是触发输入事件
                return false;
            }
        });

        searchView = (DribSearchView) view.findViewById(R.id.dribSearchView);
        // Tapping the search control makes the same c() call that the delayed post at the end of
        // initViews makes.
        searchView.setOnClickSearchListener(new DribSearchView.b_2() {
            @Override
            public void a() {
                searchView.c();
            }
        });
        searchView.setOnChangeListener(new DribSearchView.a_2() {
            @Override
            public void a(DribSearchView.e state) {
                // Only LINE and SEARCH are handled; any other state leaves the field, the button
                // and the keyboard unchanged.
                switch (state){
                    case LINE:
                        //弹起键盘显示edittext，并获取焦点
                        searchEdit.setVisibility(View.VISIBLE);
                        // The field is made focusable in both modes before requestFocus, because
                        // requestFocus does nothing on a view that cannot take focus, and the
                        // keyboard would then have no target.
                        searchEdit.setFocusable(true);
                        searchEdit.setFocusableInTouchMode(true);
                        searchEdit.requestFocus();
                        keyboardHelper.showKeyboard(searchEdit);
                        searchButton.setVisibility(View.VISIBLE);
                        break;
                    case SEARCH:
                        searchEdit.setVisibility(View.GONE);
                        mainActivity.onSearchClosed();
                        break;
                }
            }
        });

        refreshLayout = (PullToRefreshStaggeredGridView) view.findViewById(R.id.grid_view);
        // Only pulling from the end is enabled, so onRefresh normally takes the footer branch and
        // loads more; the header branch would need a mode that allows pulling from the start.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshLayout.setOnRefreshListener(this);

        adapter = new ArticleAdapter(getContext(), R.id.card_view);
        gridView = refreshLayout.getRefreshableView();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Article article = (Article) adapter.getItem(i);
                router.openArticle(article);
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This triggers when fewer
                // than 10 items remain from the first visible one: 30 items with first visible 21
                // gives 9. It fires on every scroll callback in that range, so loadMore depends on
                // presenter.hasMore.
                if (totalItemCount > 0 && totalItemCount - firstVisibleItem < 10)
                    //已滚动到底部
                    loadMore();
            }
        });

        // The listener is set before any search can run, so every response reaches onDataChanged
        // or onErrorHappened.
        presenter = new SearchArticlePresenter();
        presenter.setListener(this);

        loadingView = (AVLoadingIndicatorView) view.findViewById(R.id.loading);
        emptyView = new EmptyViewWrapper(view, R.id.emptyview);


        // Posted 100 ms later on the main thread instead of called directly, because initViews
        // runs inside onCreateView before the returned view is attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.c();
            }
        },100);

    }


    @Override
    public void onDestroyView() {
        // Unregistering before super ends delivery to this fragment once its views are gone;
        // without it EventBus would keep a reference and call onArticleComment on a destroyed
        // view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng pairs onPageStart and onPageEnd by name, so this string must stay identical to the
        // one in onPause.
        MobclickAgent.onPageStart("AriticleSearchFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AriticleSearchFragment");
    }

    /**
     * Responses from any source hide the loader, but only SearchArticlePresenter results are
     * appended. Because search() clears the adapter first, a new query replaces the list while
     * loadMore results add to it. The pull indicator is then stopped and the empty view shown only
     * when nothing is listed.
     */
    @Override
    public void onDataChanged(Object source) {
        loadingView.hide();
        if (source instanceof SearchArticlePresenter) {
            List<Article> newItems = presenter.getArticles();
            adapter.addAll(newItems);
            refreshLayout.onRefreshComplete();
            if (adapter.isEmpty()) {
                emptyView.setDefalutEmptyView();
                emptyView.show();
            } else {
                emptyView.hide();
            }
        }
    }

    @Override
    public void onErrorHappened(int id, int errCode, String error) {
        // The empty-state view replaces the grid only when no items are shown, so a failed page
        // load keeps earlier results visible.
        loadingView.hide();
        if (adapter.isEmpty()) {
            // -96: network error code
            if (errCode == -96){
                emptyView.setEmptyView(R.drawable.pic_empty_network, R.string.empytview_msg_network,
                        R.string.emptyview_btn_refresh, retryListener);
            }else{
                emptyView.setEmptyView(R.drawable.pic_empty_default, R.string.empytview_msg_loadfail,
                        R.string.emptyview_btn_refresh, retryListener);
            }
            emptyView.show();
        }
        // The pull indicator is stopped only when the error id equals the presenter's hashCode;
        // errors with other ids leave it running.
        if (id == presenter.hashCode())
            refreshLayout.onRefreshComplete();
    }

    /**
     * Retry re-runs search() with the stored keyword, which clears the grid and shows the loader
     * again.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            search();
        }
    };
    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it may touch the adapter directly.
     * Only the first article whose id equals the event's gets the new count, and each shown
     * article must have a non-null id for equals to be called. The adapter is refreshed even when
     * nothing matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleComment(ArticleCommentEvent event){
        for (int i=0;i<adapter.getCount();i++){
            Article article = adapter.getItem(i);
            if (article.getId().equals(event.getArticleId())){
                article.setCommentCount(event.getCount());
               break;
            }

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called from every scroll callback near the end and from a footer pull. When there is nothing
     * more, it only ends the refresh so the footer indicator does not stay visible.
     */
    private void loadMore() {
        if (presenter.hasMore())
            presenter.loadMore(keyword);
        else
            refreshLayout.onRefreshComplete();
    }

    /**
     * The adapter is cleared before the request, so results for the new keyword replace the old
     * list. For example, 30 shown items for "tea" drop to 0, then the first page for the new
     * keyword is added.
     */
    private void search(){
        loadingView.setVisibility(View.VISIBLE);
        loadingView.show();
        adapter.clear();
        presenter.search(keyword);
    }

    private void doSearch() {
        // keyword is overwritten only when not blank, so later loadMore and retry calls keep the
        // last searched value. A blank keyword starts no search.
        String text = searchEdit.getText().toString().trim();
        if (!text.isEmpty()) {
            keyword = text;
            search();
        }
    }

    private void clearKeyword(){
        keyword = "";
    }

    /**
     * A header pull restarts the search from the first page, while a footer pull fetches the next
     * page with the same keyword.
     */
    @Override
    public void onRefresh(PullToRefreshBase<StaggeredGridView> staggeredGridViewPullToRefreshBase) {
        if (staggeredGridViewPullToRefreshBase.isHeaderShown()){
            search();
        }else if (staggeredGridViewPullToRefreshBase.isFooterShown()){
            loadMore();
        }
    }

    /**
     * Also run by the toolbar back button: it hides the keyboard and the search button, then calls
     * d() on the search control.
     */
    public void closeSearch(){
        keyboardHelper.hideKeyboard(searchEdit);
        searchButton.setVisibility(View.GONE);
        searchView.d();
    }

}
