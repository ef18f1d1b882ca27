/*
 * Lists page previews of the PDF file named by the "filename" extra and scrolls to the page in the
 * "pageNumber" extra, which defaults to 0. Tapping a preview returns that page to the caller with
 * RESULT_OK and closes the screen, and the home button returns the starting page the same way. The
 * renderer is shared with the adapter until onDestroy.
 */
package kz.garvidor.qurankz.reader.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kz.kokzhiek.qurankz.R;
import kz.garvidor.qurankz.activity.BaseActivity;
import pdfpreview.PdfPreviewAdapter;
import pdfpreview.PdfRenderer;

public final class PdfPreviewsActivity extends BaseActivity {

    /**
     * Shared with the adapter, which draws the previews from it.
     */
    private PdfRenderer renderer;

    /**
     * Page passed in by the caller, used both as the first scroll position and as the home
     * button's result.
     */
    private int pageNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String filename = getIntent().getStringExtra("filename");
        // The "filename" extra is required, since a missing one makes new File throw. The renderer
        // opened here is closed in onDestroy.
        renderer = new PdfRenderer(this, new File(filename), "");
        pageNumber = getIntent().getIntExtra("pageNumber", 0);

        setContentView(R.layout.activity_pdf_preview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        applyStatusBarColor(ContextCompat.getColor(this, R.color.books_dark));

        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        final PdfPreviewAdapter pagePreviewAdapter = new PdfPreviewAdapter(this, renderer, pageNumber);
        // Raw Function1 whose argument is cast to Integer, so the adapter must pass the tapped
        // page as an Integer.
        pagePreviewAdapter.setOnPageClickListener(new Function1() {
            @Override
            public Object invoke(Object o) {
                // Shadows the field, so the field keeps the starting page.
                int pageNumber = (Integer) o;
                Intent resultIntent = new Intent();
                resultIntent.putExtra("pageNumber", pageNumber);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
                return Unit.INSTANCE;
            }
        });
        recyclerView.setAdapter(pagePreviewAdapter);
        // Uses the page number directly as the list position.
        recyclerView.scrollToPosition(pageNumber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed after super so the renderer stays open for the activity's whole life.
        renderer.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home reports RESULT_OK with the unchanged starting page rather than a cancel, so
            // callers always receive a page number.
            setResult(Activity.RESULT_OK, new Intent().putExtra("pageNumber", pageNumber));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
