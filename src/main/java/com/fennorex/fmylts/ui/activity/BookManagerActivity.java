/*
 * Lets the user pick books from a list passed in the intent and delete their status on the server.
 * The grid adapter shares books and selectedBooks with the activity, so every change to either
 * list is followed by refreshSelection. refreshSelection redraws the grid and updates the delete
 * count and the select-all label. Deletion sends a comma-joined id string through
 * BookStatusPresenter, and the local lists change only when onDeleteStatus reports success.
 */
package com.fennorex.fmylts.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.ui.adapter.BookManagerAdapter;
import com.fennorex.fmylts.ui.presenter.BookStatusPresenter;
import com.fennorex.fmylts.ui.presenter.contract.FollowContract;
import com.fennorex.fmylts.util.ToastUtil;
import com.fennorex.fmylts.util.UserManager;

import java.util.ArrayList;

public class BookManagerActivity extends BaseActivity implements FollowContract.FollowView {

    @Bind(R.id.action_bar_finish)
    TextView mActionBarFinish;
    @Bind(R.id.action_bar_title)
    TextView mActionBarTitle;
    @Bind(R.id.action_bar)
    RelativeLayout mActionBar;
    @Bind(R.id.book_manager_select_all)
    TextView mBookManagerSelectAll;
    @Bind(R.id.book_manager_delete)
    TextView mBookManagerDelete;
    @Bind(R.id.book_manager_bottom_parent)
    LinearLayout mBookManagerBottomParent;
    @Bind(R.id.line)
    View mLine;
    @Bind(R.id.book_manager_gridView)
    GridView mBookManagerGridView;
    @Bind(R.id.activity_book_manager)
    RelativeLayout mActivityBookManager;

    private BookManagerAdapter adapter;
    private BookStatusPresenter presenter;
    public static final String BOOKS_LIST_KEY = "BOOKS_LIST_KEY";
    /**
     * books holds the displayed items. selectedBooks is a subset of it with no duplicates, because
     * the item click toggles membership rather than adding twice.
     */
    private ArrayList<Book> books = new ArrayList<>();
    private ArrayList<Book> selectedBooks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorRed();
        Intent intent = getIntent();
        ArrayList<Book> passedBooks = (ArrayList<Book>) intent.getSerializableExtra(BOOKS_LIST_KEY);
        // A missing or empty list closes the screen before the presenter, adapter or listeners
        // exist.
        if (passedBooks == null || passedBooks.size() == 0) {
            finish();
            return;
        }
        books.clear();
        books.addAll(passedBooks);

        presenter = new BookStatusPresenter(this);
        adapter = new BookManagerAdapter(books, selectedBooks);
        mBookManagerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Book book = books.get(position);
                // contains and remove use Book.equals, so a second tap on the same book deselects
                // it.
                if (selectedBooks.contains(book))
                    selectedBooks.remove(book);
                else
                    selectedBooks.add(book);
                refreshSelection();
            }
        });
        mBookManagerGridView.setAdapter(adapter);
        refreshSelection();

    }

    @OnClick(R.id.action_bar_finish)
    public void close() {
        finish();
    }

    @OnClick(R.id.book_manager_select_all)
    public void selectAll() {
        selectedBooks.clear();
        if (!mBookManagerSelectAll.isSelected())
            selectedBooks.addAll(books);
        refreshSelection();
    }


    @OnClick(R.id.book_manager_delete)
    public void delete() {
        // Returning on an empty selection also guarantees that the builder below has at least one
        // trailing comma to strip.
        if (selectedBooks == null || selectedBooks.size() == 0)
            return;

        // For ids 12 and 34, the loop builds "12,34," and the delete call trims the last comma,
        // sending "12,34".
        StringBuilder builder = new StringBuilder();
        for (Book book : selectedBooks)
            builder.append(book.getBookId()).append(",");
        builder.delete(builder.length() - 1, builder.length());
        presenter.deleteStatus(UserManager.getUserId(), builder.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (books != null) {
            books.clear();
            books = null;
        }
        if (selectedBooks != null) {
            selectedBooks.clear();
            selectedBooks = null;
        }

    }

    private void refreshSelection() {
        adapter.notifyDataSetChanged();
        int selectSize = selectedBooks.size();
        int bookSize = books.size();

        mBookManagerDelete.setText(getString(R.string.delete_value, selectSize));
        // When the list becomes empty after a delete, 0 equals 0, so the button shows "cancel
        // select all" and is marked selected.
        boolean selectAll = selectSize == bookSize;
        mBookManagerSelectAll.setText(getString(selectAll ? R.string.cancel_select_all : R.string.select_all));
        mBookManagerSelectAll.setSelected(selectAll);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_book_manager;
    }

    @Override
    public void onGetStart() {

    }

    @Override
    public void onDeleteStatus(QResponse qResponse) {
        // On a failed response, nothing is removed and the selection is kept, so the user can
        // retry the same delete.
        if (qResponse.isSuccess()) {
            books.removeAll(selectedBooks);
            selectedBooks.clear();
            refreshSelection();
            ToastUtil.showToast(qResponse.getMsg());
        }
    }

    @Override
    public void onAddStatus(QResponse qResponse) {

    }

    @Override
    public void onUpdateStatus(QResponse qResponse) {

    }

    public void onProgress() {

    }

    @Override
    public void onFailure(String msg) {

    }
}
