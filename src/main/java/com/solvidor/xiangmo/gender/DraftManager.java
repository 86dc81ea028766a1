/*
 * Holds one shared article draft and routes its loading and saving through two request objects.
 * Both request objects report back to this class as their ResponseListener, and every outcome is
 * forwarded to one DraftListener. newInstance replaces the shared instance and drops any draft it
 * held. getInstance creates an instance only when none exists. setListener must be called before a
 * load or save completes, because the callbacks use the listener without a null check. setMode
 * must be called before saveDraft; with the initial mode 0, saving does nothing.
 */
package com.solvidor.xiangmo.gender;

import android.text.TextUtils;

import com.solvidor.xiangmo.bean.DraftBean;
import com.solvidor.xiangmo.api.user.ArticleDraftSubmit;
import com.solvidor.xiangmo.api.user.MyArticle;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;

public class DraftManager implements ResponseListener {
    private static DraftManager instance;
    private MyArticle localStore;
    private ArticleDraftSubmit remoteStore;
    private DraftBean draft;
    private boolean edited = false;

    public static final int MODE_CREATE = 1;
    public static final int MODE_UPDATE = 2;

    private int mode = 0;

    public DraftListener listener;
    
    private DraftManager() {
        localStore = new MyArticle();
        localStore.setListener(this);
        remoteStore = new ArticleDraftSubmit();
        remoteStore.setListener(this);
    }
    
    /**
     * This always builds a fresh manager and overwrites the shared one, losing its draft, mode and
     * edited flag.
     */
    public synchronized static DraftManager newInstance() {
        instance = new DraftManager();
        return instance;
    }
    
    public synchronized static DraftManager getInstance() {
        return instance == null ? (instance = newInstance()) : instance;
    }
    
    public void setListener(DraftListener listener) {
        this.listener = listener;
    }
    
    public void loadDraft(String jsonPath) {
        localStore.getCachedJson(jsonPath);
    }
    
    public DraftBean createDraft() {
        draft = new DraftBean();
        draft.setType('H');
        // The creation time is stored as the epoch milliseconds in decimal text.
        draft.setCreatetime(String.format("%d", System.currentTimeMillis()));
        return draft;
    }
    
    public DraftBean getDraft() {
        return draft;
    }

    @Override
    public void onDataChanged(Object data) {
        // data is expected to be the request object that finished. handleStoreChange then uses the
        // subclass to tell a load from a save.
        handleStoreChange((LoginCheckedRequest) data);
    }
    
    public void handleStoreChange(LoginCheckedRequest action) {
        if (action instanceof MyArticle) {
            draft = ((MyArticle) action).getDraft();
            listener.onDraftLoaded(draft);
        } else if (action instanceof ArticleDraftSubmit) {
            listener.onSaved();
        }
    }

    @Override
    public void onErrorHappened(int actionId, int errorCode,
            String errorMessage) {
        // Errors are matched to a store by comparing actionId with each store's hashCode. An id
        // that matches neither store is dropped silently.
        if (actionId == localStore.hashCode()) {
            listener.onLoadError(errorCode, errorMessage);
        } else if (actionId == remoteStore.hashCode()) {
            listener.onSaveError(errorCode, errorMessage);
        }
    }
    
    public void setMode(int mode) {
        // The assert runs only when assertions are enabled. Otherwise any int is stored, and any
        // value other than 1 or 2 makes saveDraft do nothing.
        assert (mode == MODE_CREATE || mode == MODE_UPDATE);
        this.mode = mode;
    }

    public void saveDraft() {
        if (mode == MODE_CREATE) {
            // Create mode sends the draft with submit, and update mode sends it with save. Both
            // report through onDataChanged or onErrorHappened.
            remoteStore.submit(draft);
        } else if (mode == MODE_UPDATE) {
            remoteStore.save(draft);
        }
    }
    
    public void markEdited() {
        edited = true;
    }

    public boolean isDraftEmpty() {
        // Because && binds tighter than ||, the draft counts as empty when it is null, or when
        // title, content, cover and reference are all empty and markEdited has not been called
        // since this instance was made.
        return (draft == null
                || TextUtils.isEmpty(draft.getTitle()) && TextUtils.isEmpty(draft.getContent())
                    && TextUtils.isEmpty(draft.getCover()) && !edited && TextUtils.isEmpty(draft.getReference()));
    }
    
    public interface DraftListener {
        public void onDraftLoaded(DraftBean draft);
        public void onLoadError(int errorId, String errorMessage);
        public void onSaved();
        public void onSaveError(int errorId, String errorMessage);
    }
    
}
