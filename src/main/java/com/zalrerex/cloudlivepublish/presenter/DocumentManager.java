/*
 * Process-wide holder of the whiteboard's page list. It turns downloaded documents and uploaded
 * images into DocumentPageBean entries with index-aligned thumbnail URLs, shows one page in the
 * bound ImageView and mirrors page changes to CommandSender. A page may have several image URLs,
 * and showNextStep and showPreviousStep walk through these before moving to another page.
 * loadPageImage is the shared path: it sizes the board for the image, decodes through the bitmap
 * cache, restores that page's cached shapes, then inserts or turns the page remotely.
 * bindWhiteBoard has to run first, because image loading is skipped while no context is bound.
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.support.v4.util.LruCache;
import android.support.v4.util.SparseArrayCompat;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalrerex.cloudlivepublish.command.CommandSender;
import com.zalrerex.cloudlivepublish.logging.DisplayUtils;
import com.zalrerex.cloudlivepublish.logging.FileUtils;
import com.zalrerex.cloudlivepublish.logging.Logger;
import com.zalrerex.cloudlivepublish.model.bean.DocDetailBean;
import com.zalrerex.cloudlivepublish.model.bean.DocumentInfoBean;
import com.zalrerex.cloudlivepublish.model.bean.DocumentPageBean;
import com.zalrerex.cloudlivepublish.model.bean.PicturesBean;
import com.zalrerex.cloudlivepublish.model.bean.UploadImageDataBean;
import com.zalrerex.cloudlivepublish.view.WhiteBoardView;
import com.zalrerex.cloudlivepublish.view.board.BoardConfig;
import com.zalrerex.cloudlivepublish.view.board.FabricView;
import com.zalrerex.cloudlivepublish.view.shape.ShapeElement;

import java.io.File;
import java.util.ArrayList;

public class DocumentManager {
    /**
     * Created lazily by getInstance and nulled by release, so the first call after a release
     * builds a fresh manager.
     */
    private static DocumentManager instance;

    private FabricView fabricView;
    private ImageView imageView;

    private Context context;

    /**
     * Displayed page size in pixels and the image-to-screen factor, recomputed on each
     * loadPageImage.
     */
    private float pageWidth;
    private float pageHeight;
    private float scale;

    /**
     * Three quarters of the screen width, set in bindWhiteBoard; a 1080 px wide screen gives 810.
     */
    private float boardHeight;

    /**
     * True when the current page has more than one image URL, which enables stepping through
     * sub-pages.
     */
    private boolean hasMultiplePages;

    /**
     * Shapes drawn on each page, keyed by pid; FabricDrawListener stores the live drawElements
     * list here.
     */
    SparseArrayCompat<ArrayList<ShapeElement>> drawElementCache = new
            SparseArrayCompat<>();

    /**
     * Image URLs of the current page only; showPage refills it.
     */
    private ArrayList<String> pageUrls = new ArrayList<>();
    /**
     * One thumbnail per page, at the same index as in documentPages; its size serves as the page
     * count.
     */
    private ArrayList<String> thumbnailUrls = new ArrayList<>();
    /**
     * The current page's shape list. Each non-broadcast load creates a new instance, so clearing
     * this list in the listener never alters a list already cached under another pid.
     */
    ArrayList<ShapeElement> drawElements;
    ArrayList<DocumentPageBean> documentPages = new ArrayList<>();

    /**
     * Pids already sent to CommandSender; this decides between inserting a page and turning to it.
     */
    private ArrayList<Integer> loadedPids = new ArrayList<>();

    private int backgroundColor = 0xffffff;

    /**
     * Index into documentPages, not a pid.
     */
    int currentDocIndex = 0;
    /**
     * Index into the current page's URL list.
     */
    private int currentPageIndex = 0;
    /**
     * Next pid handed to an uploaded image; reset restores it.
     */
    private int nextPid = 10002;

    /**
     * True until the first addDocument finishes; any later addDocument clears everything first.
     */
    private boolean firstLoad = true;
    /**
     * Whether the shown page has cached shapes; this flag is sent along with page-turn commands.
     */
    private boolean hasDrawElements = false;

    private LruCache<String, Bitmap> bitmapCache;
    private int cacheSize = 0;

    private DocumentManager(){
        // Capacity in bytes, half of the free heap when the manager is created. A non-positive
        // result, which the int cast can produce, falls back to 5 * 1024 bytes.
        cacheSize = (int) Runtime.getRuntime().freeMemory()/2;

        if(cacheSize <= 0) cacheSize = 5 * 1024;

        bitmapCache = new BitmapCache(this, cacheSize);
    }

    public static DocumentManager getInstance(){
        if(instance == null){
            instance = new DocumentManager();
        }

        return instance;
    }

    public DocumentInfoBean addDocument(DocDetailBean docBean) {
        // When a document is replaced, reset clears pages, shapes and pids, and clearPpt is sent
        // with the nextPid that reset restored.
        if (!firstLoad) {
            //清空所有ppt
            reset();
            CommandSender.getInstance().clearPpt
                    (nextPid, backgroundColor);
        }

        // This is 0 after a reset. On the first load it equals the number of pages already
        // present, such as uploaded images, so the new document is shown from its own first page.
        int startIndex = documentPages != null? documentPages.size() : 0;

        for (int i = 0; i < docBean.pictures.size(); i++) {
            PicturesBean picture = docBean.pictures.get(i);
            // Document pages get a pid equal to their position in the document, 0 to n-1, while
            // uploaded images take pids from nextPid.
            DocumentPageBean pageBean = new DocumentPageBean(i, picture.urls,
                    picture.title);

            documentPages.add(pageBean);
            // The last thumbnail URL of each picture is kept.
            thumbnailUrls.add(picture.thumbnailUrls.get(picture.thumbnailUrls.size() - 1));
        }
        currentDocIndex = startIndex;

        //默认显示第一页
        showPage(currentDocIndex, true, false, false);

        // Set after showing the page, because reset above sets it back to true.
        firstLoad = false;

        return new DocumentInfoBean(thumbnailUrls, documentPages, currentDocIndex);
    }

    public DocumentInfoBean addUploadedImages(ArrayList<UploadImageDataBean> uploadImages) {
        // Checked before inserting; it decides between showing page 0 and advancing to the first
        // inserted image.
        boolean isEmpty = documentPages == null || documentPages.size() == 0;

        for (int i = 0; i < uploadImages.size(); i++) {
            ArrayList<String> pictures = new ArrayList<>();
            String originUrl = uploadImages.get(i).origin;

            pictures.add(originUrl);

            // Each image becomes a page with a single URL and a fresh pid.
            DocumentPageBean documentPage = new DocumentPageBean(nextPid++, pictures, uploadImages
                    .get(i).name);

            // Images are inserted right after the current page, in upload order. With 3 pages and
            // currentDocIndex 1, two images land at 2 and 3; with an empty list and index 0, they
            // land at 0 and 1.
            if(documentPages.size() - i > 0){
                documentPages.add(currentDocIndex + 1 + i, documentPage);
                thumbnailUrls.add(currentDocIndex + 1 + i, originUrl);
            } else {
                documentPages.add(currentDocIndex + i, documentPage);
                thumbnailUrls.add(currentDocIndex + i, originUrl);
            }
        }

        if (isEmpty) {
            currentDocIndex = 0;

            //默认显示第一页
            showPage(currentDocIndex, true, false, false);
        } else {
            // Cleared so that showNextStep moves on to the first inserted image instead of
            // stepping inside the current page's URLs.
            hasMultiplePages = false;
            showNextStep();
        }

        return new DocumentInfoBean(thumbnailUrls, documentPages, currentDocIndex);
    }

    public void bindWhiteBoard(WhiteBoardView whiteBoardView) {
        context = whiteBoardView.getContext();

        boardHeight = DisplayUtils.getScreenWidth(context) * 3.0f / 4.0f;

        if (whiteBoardView != null) {
            fabricView = whiteBoardView.getFabricView();
            imageView = whiteBoardView.getImageView();
            if (fabricView != null)
                fabricView.setOnDrawListener(new FabricDrawListener(this));
        } else {
            Logger.e("WhiteBoardView can not be null");
        }
    }

    public boolean showPage(int docIndex, boolean isTurnFromLeft, boolean
            isFromBroadcast, boolean isFromStart){
        boolean showSuccess = false;

        // The index is stored before the empty check, so it changes even when nothing is shown and
        // false is returned.
        this.currentDocIndex = docIndex;

        if(documentPages.size() != 0){
            if(pageUrls != null) {
                pageUrls.clear();
            }

            if(documentPages.get(currentDocIndex) != null)
                pageUrls.addAll(documentPages.get(currentDocIndex).getmDocUrlList());

            // Turning from the left without a broadcast starts at URL 0, or at the last URL when
            // isFromStart is set. A broadcast keeps the current sub-page index. Turning from the
            // right starts at the last URL, so stepping back lands on the end of the previous
            // page.
            if (isTurnFromLeft || isFromBroadcast) {
                if (isTurnFromLeft && !isFromBroadcast) {
                    if (!isFromStart) {
                        currentPageIndex = 0;
                    } else {
                        currentPageIndex = documentPages.get(currentDocIndex).getmDocUrlList()
                                .size() - 1;
                    }
                }
            } else {
                currentPageIndex = documentPages.get(currentDocIndex).getmDocUrlList().size() - 1;
            }

            hasMultiplePages = pageUrls.size() > 1;

            // Requires currentPageIndex to be inside pageUrls; an index kept by a broadcast
            // assumes the new page has that many URLs.
            String imagePath = pageUrls.get(currentPageIndex);

            loadPageImage(imagePath, imageView, isTurnFromLeft, isFromBroadcast);

            showSuccess = true;
        }
        return showSuccess;
    }

    public void pushCurrentDoc() {
        // Clearing first leaves the page pushed here as the only one counted as already sent.
        loadedPids.clear();

        if(documentPages.size() > 0){
            String currentPath =  documentPages.get(currentDocIndex).getmDocUrlList().get(0);
            int currentPid = documentPages.get(currentDocIndex).getPid();

            // URLs containing origin are sent as a single page insert; other documents are sent as
            // a turnPage carrying the whole page list.
            if (currentPath.contains("origin")) {
                CommandSender.getInstance().insertPage
                        (currentPath, currentPid, backgroundColor, documentPages.get(currentDocIndex)
                                .getName());
            } else {
                pushDocumentState(true);
            }

            // Shapes drawn before the push are replayed so that the remote board matches.
            pushDrawElements(currentPid);

            loadedPids.add(currentPid);
        }
    }

    /**
     * 显示上一页
     *
     * @return true:显示成功, false:显示失败
     */
    public boolean showPreviousStep() {
        boolean previousStep = false;

        // Steps back inside the current page's URLs first. At URL 0 it moves to the previous page,
        // which opens at its last URL. At page 0 and URL 0 it returns false.
        if (hasMultiplePages && currentPageIndex > 0) {
            currentPageIndex--;
            // Passing isFromBroadcast as true leaves the canvas and its shapes untouched while
            // only the image changes.
            loadPageImage(pageUrls.get(currentPageIndex), imageView, false, true);
            previousStep = true;
        } else if (currentDocIndex > 0) {
            currentDocIndex--;
            previousStep = showPage(currentDocIndex, false, false, false);
        }

        return previousStep;
    }

    /**
     * 显示下一页
     *
     * @return true:显示成功, false:显示失败
     */
    public boolean showNextStep() {
        boolean nextStep = false;

        // Mirrors showPreviousStep: the next URL first, then the next page from its first URL; the
        // page bound comes from thumbnailUrls, which has one entry per page.
        if (hasMultiplePages && currentPageIndex < pageUrls.size() - 1) {
            currentPageIndex++;
            // Forward steps inside a page reach pushPage, which sends turnPage with isLoading
            // false.
            loadPageImage(pageUrls.get(currentPageIndex), imageView, true, true);
            nextStep = true;
        } else if (currentDocIndex < thumbnailUrls.size() - 1) {
            currentDocIndex++;
            nextStep = showPage(currentDocIndex, true, false, false);
        }

        return nextStep;
    }

    public int getCurrentDocIndex() {
        return currentDocIndex;
    }

    public int getDocCount() {
        return thumbnailUrls != null? thumbnailUrls.size() : 0;
    }

    public void reset(){
        // Returns to the state of a fresh manager, except that the bitmap cache, the bound views
        // and pageUrls are kept.
        currentDocIndex = 0;
        currentPageIndex = 0;
        nextPid = 10002;

        documentPages.clear();
        thumbnailUrls.clear();
        drawElementCache.clear();
        loadedPids.clear();

        firstLoad = true;
        hasDrawElements = false;
        hasMultiplePages = false;

        if(fabricView != null) fabricView.clear();
    }

    public void release(){
        reset();

        // The next getInstance builds a new manager with an empty cache and no bound board, so
        // bindWhiteBoard must be called again before images load.
        instance = null;
        context = null;
    }

    private void pushDrawElements(int pid) {
        // Replays each cached shape for this pid through drawShape; a page with no cache entry
        // sends nothing.
        if (drawElementCache.get(pid) != null) {
            int size = drawElementCache.get(pid).size();

            for (int i = 0; i < size; i++) {
                CommandSender.getInstance().drawShape(pid, drawElementCache.get(pid).get(i));
            }
        }
    }

    private void pushPage(int pid, boolean isTurnFromLeft, boolean isFromBroadcast) {
        // Only pages already sent, or sub-pages past the first URL, are turned; a first visit to
        // URL 0 of an unsent page sends nothing here.
        if (loadedPids.contains(pid) || currentPageIndex > 0) {
            // Forward turns send the full state through turnPage, with isLoading true unless the
            // turn came from a broadcast. Backward turns send one sendPageTurn with the page's
            // first URL and the sub-page index.
            if (isTurnFromLeft) {
                if (!isFromBroadcast)
                    pushDocumentState(true);
                else
                    pushDocumentState(false);
            } else {
                CommandSender.getInstance().sendPageTurn(documentPages.get(currentDocIndex).getmDocUrlList().get(0), documentPages.get(currentDocIndex).getPid(), currentPageIndex, backgroundColor, hasDrawElements);
            }
        }
    }

    private void loadPageImage(String imagePath, ImageView imageView, boolean
            isTurnFromLeft, boolean isFromBroadcast){
        // Without a bound context, nothing is decoded, drawn or sent.
        if(context != null) {
            File file = FileUtils.getFile(imagePath);

            String path = file.getAbsolutePath();

            BitmapFactory.Options options = new BitmapFactory.Options();

            // The first decode reads only the image bounds, which are used to size the board.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(path, options);

            int width, height;

            width = options.outWidth;
            height = options.outHeight;

            // Landscape images fill the screen width and are centred vertically. A 1600x900 image
            // on a 1080 px screen gives scale 0.675, height 607.5, scaleY 0.5 and offsetY (810 -
            // 607.5) / 2 = 101.25.
            if (width > height) {
                pageWidth = DisplayUtils.getScreenWidth(context);
                scale = pageWidth / width;
                pageHeight = height * scale;

                CommandSender.scaleY = 800f / width;

                CommandSender.offsetX = 0;
                CommandSender.offsetY = (boardHeight - pageHeight) / 2;
            } else {
                // Portrait or square images fill the board height and are centred horizontally.
                // 900x1600 gives scale 0.50625, width 455.625, scaleY 0.375 and offsetX (1080 -
                // 455.625) / 2 = 312.1875.
                scale = (boardHeight / height);
                pageHeight = boardHeight;
                pageWidth = width * scale;

                CommandSender.scaleY = 600f / height;

                CommandSender.offsetX = (DisplayUtils.getScreenWidth(context) - pageWidth) / 2;
                CommandSender.offsetY = 0;
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fabricView
                    .getLayoutParams();


            // For origin URLs the scale becomes screen width over 800. The offsets are divided by
            // it, stay in CommandSender and are copied into BoardConfig; 1080 / 800 = 1.35 turns
            // offsetY 101.25 into 75. For other URLs the scaled offsets go into BoardConfig only,
            // and CommandSender's offsets are zeroed.
            if (imagePath.contains("origin")) {
                scale = (float) (DisplayUtils.getScreenWidth(context))/ 800f;
                CommandSender.offsetY = CommandSender.offsetY / scale;
                CommandSender.offsetX = CommandSender.offsetX / scale;

                BoardConfig.boardTop = CommandSender.offsetY;
                BoardConfig.boardLeft = CommandSender.offsetX;
            } else{
                BoardConfig.boardTop = CommandSender.offsetY / scale;
                BoardConfig.boardLeft = CommandSender.offsetX / scale;
                CommandSender.offsetY = 0;
                CommandSender.offsetX = 0;
            }

            // Adding 0.5 before the int cast rounds the positive size to the nearest pixel.
            layoutParams.width = (int)(pageWidth + 0.5f);
            layoutParams.height = (int)(pageHeight + 0.5f);

            BoardConfig.boardWidth = pageWidth + 0.5f;
            BoardConfig.boardHeight = pageHeight + 0.5f;

            CommandSender.scaleX = scale;

            //读取缓存,如果存在,则使用缓存图片
            Bitmap cache = bitmapCache.get(path);
            // Bitmaps are cached by absolute file path, so revisiting a page skips decoding. A
            // failed decode leaves the cache unchanged and sets a null bitmap.
            if(cache == null){
                options.outWidth = (int) (pageWidth + 0.5f);
                options.outHeight = (int) (pageHeight + 0.5f);

                options.inJustDecodeBounds = false;

                Bitmap bitmap = BitmapFactory.decodeFile(path, options);

                if (bitmap != null) {
                    bitmapCache.put(path, bitmap);
                }

                cache = bitmap;
            }

            imageView.setImageBitmap(cache);

            //非翻页操作 才绘制
            int pid = documentPages.get(currentDocIndex).getPid();

            // Broadcast loads and sub-page steps keep the canvas as it is. Every other load clears
            // it and redraws this pid's cached shapes from a fresh list.
            if (!isFromBroadcast) {
                int lastPid = documentPages.get(currentDocIndex).getPid();

                fabricView.clear();
                drawElements = new ArrayList<>();

                if(drawElementCache.get(lastPid) != null){
                    drawElements.addAll(drawElementCache.get(lastPid));
                }

                hasDrawElements = drawElements.size() > 0 ;

                if (drawElements.size() > 0)
                    fabricView.appendPoints(drawElements, null, null);
            }

            //根据是否是新的一页，决定是插入PPT页或者是翻页
            if (!loadedPids.contains(pid) && CommandSender.getInstance().getElapsedTime() > 0) {
                // A pid is marked as sent only while CommandSender reports an elapsed time above
                // 0; until then it stays unmarked, and later visits try the insert again.
                loadedPids.add(pid);

                if (imagePath.contains("origin")) {
                    CommandSender.getInstance().insertPage(imagePath, pid, backgroundColor,
                            documentPages.get(currentDocIndex).getName());
                } else {
                    pushPage(pid, isTurnFromLeft, isFromBroadcast);
                }

                // Shapes already cached for the page are sent right after its first insert.
                pushDrawElements(pid);
            } else {
                // Pages sent before, and any load made while the elapsed time is not positive,
                // fall through to a page turn, which pushPage still filters.
                pushPage(pid, isTurnFromLeft, isFromBroadcast);
            }
        }
    }

    private void pushDocumentState(boolean isLoading) {
        // Sends the whole page list together with the current page and sub-page indexes.
        CommandSender.getInstance().turnPage(documentPages, currentDocIndex, currentPageIndex,
                backgroundColor, hasDrawElements, isLoading);
    }
}
