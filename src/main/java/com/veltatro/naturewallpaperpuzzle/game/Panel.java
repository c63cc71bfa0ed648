/*
 * Runs a sliding-tile puzzle on a SurfaceView: the picture is cut into a square grid of tiles,
 * shuffled on the first touch, and rearranged by dragging one tile onto another. The source
 * picture, its tiles and the scaled picture and background for each orientation are cached in
 * ResourceLauncher and reused by later instances. onSizeChanged fixes the layout once,
 * onTouchEvent records the finger position, and displayAction redraws through onDraw. onDraw also
 * applies the drop, through MoveBitmap.recalculateShuffle, and checks for a solved board. Status
 * moves from beforeStart to started, then completed, then wallpaper; in wallpaper status a tap
 * opens the wallpaper dialog.
 */
package com.veltatro.naturewallpaperpuzzle.game;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.veltatro.ads.AdsAdapter;
import com.veltatro.naturewallpaperpuzzle.ImageAdapter;
import com.veltatro.naturewallpaperpuzzle.R;
import com.veltatro.naturewallpaperpuzzle.WallpaperMenu;
import com.veltatro.naturewallpaperpuzzle.db.WallpaperDbManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Panel extends SurfaceView implements SurfaceHolder.Callback, Serializable {
    private static final String TAG = Panel.class.getSimpleName();
    // start and end coordinates for puzzle
    private int startPuzzleX;
    private int startPuzzleY;
    /**
     * Boxed, and assigned only in calculateVisualParameters while started; onDraw and onTouchEvent
     * unbox them only in started status, after they are set.
     */
    private Integer endPuzzleX;
    private Integer endPuzzleY;
    // touched coordinaes
    private Integer touchedX;
    private Integer touchedY;
    /**
     * Position where the finger was lifted, set on ACTION_UP and read by the next onDraw as the
     * drop target; reset to null once the drop is applied or a new press begins.
     */
    private Integer lastX;
    private Integer lastY;

    /**
     * Size of this view, not of the display, read in calculateVisualParameters.
     */
    int screenWidth;
    int screenHeight;

    // size of result picture
    private int resultWidth;
    private int resultHeight;
    // start coordinates of square to draw
    private int startSquareX;
    private int startSquareY;

    private GameType mGameType;
    private GameStatus mGameStatus = GameStatus.beforeStart;
    /**
     * Tile being dragged; created only for a press strictly inside the puzzle area and given its
     * tile by onDraw.
     */
    private Graphic mCurrentGraphic;

    private MoveBitmap mMoveBitmap;
    /**
     * Tiles cut from mScratch in row-major order, so list index equals the tile id.
     */
    private List<Bitmap> mBitmaps;
    private Bitmap mScratch;
    private Bitmap mScratchResized;
    private Bitmap mBackground;
    private int mItemPosition;

    private Activity mContext;
    private int orientation;

    /**
     * Index is the cell position in row-major order and value is the tile id drawn there; the
     * board is solved when every value equals its index.
     */
    private List<Integer> mShuffleBitmap;
    /**
     * True until the first onSizeChanged, so layout and scaled bitmaps are computed only once per
     * Panel.
     */
    private boolean isSizeChanged;

    /**
     * Interior grid lines per direction: a grid of n cells has n - 1 separators.
     */
    private int lineCount;

    public Panel(Activity context, GameType gameType, int itemPosition) {
        super(context);
        this.mContext = context;
        this.mGameType = gameType;
        this.isSizeChanged = true;
        this.mItemPosition = itemPosition;
        this.lineCount = mGameType.getQuantity() - 1;

        // The source picture is decoded once and shared through ResourceLauncher, so a new Panel
        // reuses it.
        mScratch = ResourceLauncher.getScratch();
        if (mScratch == null) {
            mScratch = ImageAdapter.getBitmapByPosition(mItemPosition);
            ResourceLauncher.setScratch(mScratch);
        }

        if(ResourceLauncher.getBackground()==null) {
            ResourceLauncher.setBackground(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.background_top));
        }
        initScreenOrientation();
        // cutBitmap reads mScratch, so it must run after the picture is loaded above.
        cutBitmap();
        getHolder().addCallback(this);
        setFocusable(true);
        AdsAdapter.initInterstitials();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // background image
        canvas.drawBitmap(mBackground, 0, 0, null);
        // In every other status only the centered picture is drawn.
        if (GameStatus.started.equals(mGameStatus)) {
            int bitmapStartX = startPuzzleX;
            int bitmapStartY = startPuzzleY;
            int cellsInRow = 0;
            int bitmapWidth = mMoveBitmap.getParameters().getBitmapWidth();
            int bitmapHeight = mMoveBitmap.getParameters().getBitmapHeight();
            mShuffleBitmap = mMoveBitmap.getShuffleBitmap();

            // Cells are laid out row by row from the puzzle's top-left corner, in the order given
            // by the shuffle list.
            for (Integer bitmapId : mShuffleBitmap) {
                Bitmap bitmap = mMoveBitmap.getBitmapView().get(bitmapId);
                int bitmapEndX = bitmapStartX + bitmapWidth;
                int bitmapEndY = bitmapStartY + bitmapHeight;
                // The tile under the finger is not drawn in its cell. It is handed to
                // mCurrentGraphic so that it can be drawn on top at the finger position. A press on
                // a border between two tiles picks the right or lower one.
                if (touchedX != null && touchedY != null && bitmapStartX <= touchedX && bitmapEndX > touchedX
                        && bitmapStartY <= touchedY && bitmapEndY > touchedY) {
                    if (mCurrentGraphic != null) {
                        mCurrentGraphic.setBitmap(bitmap);
                        mCurrentGraphic.setBitmapId(bitmapId);
                    }
                } else {
                    canvas.drawBitmap(bitmap, bitmapStartX, bitmapStartY, null);
                }
                // A pending drop counts only if it lands strictly inside both the puzzle and this
                // cell, so a release on a border or outside the board changes nothing.
                if (lastX != null && lastY != null) {
                    if (lastX > startPuzzleX && lastX < endPuzzleX && lastY > startPuzzleY && lastY < endPuzzleY
                            && bitmapStartX < lastX && bitmapEndX > lastX && bitmapStartY < lastY && bitmapEndY > lastY) {
                        if(mCurrentGraphic != null){
                            // The dragged tile's id and the id of the tile under the drop point go
                            // to recalculateShuffle, then the board is drawn again from the start
                            // with lastX/lastY cleared, so the same drop is not applied twice.
                            mMoveBitmap.recalculateShuffle(mCurrentGraphic.getBitmapId(), bitmapId);
                            checkCompleted();
                            resetLastXY();
                            onDraw(canvas);
                            return;
                        }
                    }
                }
                // new line
                cellsInRow++;
                // After getQuantity cells the next cell starts a new row; with quantity 3 the
                // cells at indexes 3 and 6 start rows two and three.
                if (cellsInRow >= mGameType.getQuantity()) {
                    bitmapStartX = startPuzzleX;
                    bitmapStartY += bitmapHeight;
                    cellsInRow = 0;
                } else {
                    bitmapStartX += bitmapWidth;
                }
            }
            // The grid is drawn over the tiles, and the dragged tile is drawn last so it stays on
            // top.
            drawGrid(canvas, bitmapWidth, bitmapHeight);
            if(mCurrentGraphic != null && touchedX != null && touchedY != null && mCurrentGraphic.getBitmap()!= null){
                canvas.drawBitmap(mCurrentGraphic.getBitmap(), mCurrentGraphic.getTouchedX(),
                        mCurrentGraphic.getTouchedY(),null);
            }
        } else {
            canvas.drawBitmap(mScratchResized, startSquareX, startSquareY, null);
        }
    }

    private void drawGrid(Canvas canvas, int bitmapWidth, int bitmapHeight) {
        // draw grid
        Paint paintTransparent = new Paint();
        paintTransparent.setColor(Color.TRANSPARENT);
        // Color.TRANSPARENT has zero color channels, so after setAlpha(120) the lines are black at
        // partial opacity.
        paintTransparent.setAlpha(120);
        paintTransparent.setStyle(Paint.Style.STROKE);

        int startVerticalLineX = startPuzzleX + bitmapWidth;
        int startVerticalLineY = startPuzzleY;
        int stopVerticalLineY = endPuzzleY;

        int startHorisontalLineX = startPuzzleX;
        int startHorisontalLineY = startPuzzleY + bitmapHeight;
        int stopHorisontalLineX = endPuzzleX;

        // Each separator is drawn twice, one pixel apart, making it two pixels thick.
        for (int verticalLine = 0; verticalLine < lineCount; verticalLine++) {
            canvas.drawLine(startVerticalLineX + 1, startVerticalLineY, startVerticalLineX + 1, stopVerticalLineY,
                    paintTransparent);
            canvas.drawLine(startVerticalLineX, startVerticalLineY, startVerticalLineX, stopVerticalLineY,
                    paintTransparent);
            canvas.drawLine(startHorisontalLineX, startHorisontalLineY + 1, stopHorisontalLineX,
                    startHorisontalLineY + 1, paintTransparent);
            canvas.drawLine(startHorisontalLineX, startHorisontalLineY, stopHorisontalLineX, startHorisontalLineY,
                    paintTransparent);
            startVerticalLineX += bitmapWidth;
            startHorisontalLineY += bitmapHeight;
        }
    }

    public void initScreenOrientation() {
        // orientation from the display width and height
        Display display = mContext.getWindowManager().getDefaultDisplay();
        // A square display counts as landscape.
        if (display.getWidth() < display.getHeight()) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    private Bitmap getScratchResized(){
        return Bitmap.createScaledBitmap(mScratch, resultWidth, resultHeight, false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isSizeChanged) {
            calculateVisualParameters();
            // Cached copies are used only when both orientations are cached; otherwise the picture
            // is scaled again and stored for the current orientation only.
            if (ResourceLauncher.getScratchPortrait() != null && ResourceLauncher.getScratchLandscape()!= null) {
                if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                    mScratchResized = ResourceLauncher.getScratchPortrait();
                } else {
                    mScratchResized = ResourceLauncher.getScratchLandscape();
                }
            } else {
                mScratchResized = getScratchResized();
                if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                    ResourceLauncher.setScratchPortrait(mScratchResized);
                } else {
                    ResourceLauncher.setScratchLandscape(mScratchResized);
                }
            }

            if (ResourceLauncher.getBackgroundPortrait() != null && ResourceLauncher.getBackgroundLandscape() != null) {
                if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                    mBackground = ResourceLauncher.getBackgroundPortrait();
                } else {
                    mBackground = ResourceLauncher.getBackgroundLandscape();
                }
            } else {
                // The background is stretched to the view size, so its aspect ratio is not kept.
                mBackground = Bitmap.createScaledBitmap(ResourceLauncher.getBackground(), w, h, false);
                if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                    ResourceLauncher.setBackgroundPortrait(mBackground);
                } else {
                    ResourceLauncher.setBackgroundLandscape(mBackground);
                }
            }
            isSizeChanged = false;
        }
    }

    private void calculateVisualParameters() {
        screenWidth = getWidth();
        screenHeight = getHeight();

        resultWidth = mScratch.getWidth();
        resultHeight = mScratch.getHeight();

        // Fits the picture into the view at its own aspect ratio. Example: picture 1600x1200, view
        // 800x1280: rateWidth is 2, giving 800x600; rateHeight is 600/1280 < 1, so it stays
        // 800x600, placed at (0, 340).
        double rateWidth = (double) resultWidth / (double) screenWidth;
        if (rateWidth > 1) {
            resultWidth = screenWidth;
            resultHeight = (int) (resultHeight / rateWidth);
        }

        double rateHeight = (double) resultHeight / (double) screenHeight;
        if (rateHeight > 1) {
            resultHeight = screenHeight;
            resultWidth = (int) (resultWidth / rateHeight);
        }
        // Scale of the fitted picture against the source; in the example both are 0.5.
        float xScale = ((float) resultWidth) / mScratch.getWidth();
        float yScale = ((float) resultHeight) / mScratch.getHeight();

        startSquareX = (screenWidth - resultWidth) / 2;
        startSquareY = (screenHeight - resultHeight) / 2;

        if (GameStatus.started.equals(mGameStatus)) {
            Bitmap firstBitmap = mBitmaps.get(0);
            // bitmap size after scale compression
            int bitmapWidth = (int) (firstBitmap.getWidth() * xScale);
            int bitmapHeight = (int) (firstBitmap.getHeight() * yScale);
            // full size puzzle
            int moveWidth = mGameType.getQuantity() * bitmapWidth;
            int moveHeight = mGameType.getQuantity() * bitmapHeight;
            // start puzzle position
            startPuzzleX = (screenWidth - moveWidth) / 2;
            startPuzzleY = (screenHeight - moveHeight) / 2;
            endPuzzleX = startPuzzleX + moveWidth;
            endPuzzleY = startPuzzleY + moveHeight;

            // init MoveBitmap
            MoveBitmap.Parameters parameters = new MoveBitmap.Parameters(moveWidth, moveHeight, xScale, yScale,
                    bitmapWidth, bitmapHeight);
            // The first call creates the board: a list given through setShufleBitmap is kept as it
            // is, otherwise the tiles are shuffled. Later calls only update the sizes and keep the
            // arrangement.
            if (mMoveBitmap == null) {
                mMoveBitmap = new MoveBitmap(mBitmaps, parameters);
                if (mShuffleBitmap != null) {
                    mMoveBitmap.setShuffleBitmap(mShuffleBitmap);
                    mMoveBitmap.setShuffled(true);
                } else {
                    mMoveBitmap.shuffle();
                }
            } else {
                mMoveBitmap.setParameters(parameters);
            }
            mMoveBitmap.prepareViewBitmap(orientation);
        } else if (GameStatus.beforeStart.equals(mGameStatus)) {
            Toast.makeText(mContext, mContext.getString(R.string.game_start), Toast.LENGTH_LONG).show();
        }
    }

    private void cutBitmap() {
        mBitmaps = ResourceLauncher.getBitmapsCut();
        if (mBitmaps == null) {
            mBitmaps = new ArrayList<Bitmap>();
            // Integer division drops leftover pixels at the right and bottom edges.
            int tileWidth = mScratch.getWidth() / mGameType.getQuantity();
            int tileHeight = mScratch.getHeight() / mGameType.getQuantity();
            fillBitmaps(0, 0, tileWidth, tileHeight);
            ResourceLauncher.setBitmapsCut(mBitmaps);
        }
    }

    private void fillBitmaps(int startX, int startY, int tileWidth, int tileHeight) {

        mBitmaps.add(Bitmap.createBitmap(mScratch, startX, startY, tileWidth, tileHeight));
        int nextX;
        int nextY;
        // Another tile fits only if a full tile width remains after this one. Example: width 1000,
        // tile 333: x goes 0, 333, 666, then 666 + 666 > 1000 starts the next row; the last row
        // ends the recursion, leaving quantity x quantity tiles.
        if ((startX + tileWidth * 2) <= mScratch.getWidth()) {
            nextX = startX + tileWidth;
            nextY = startY;
        } else if ((startY + tileHeight * 2) <= mScratch.getHeight()) {
            nextX = 0;
            nextY = startY + tileHeight;
        } else {
            return;
        }
        fillBitmaps(nextX, nextY, tileWidth, tileHeight);
    }

    private void resetLastXY() {
        lastX = null;
        lastY = null;
    }

    private void resetTouchedXY() {
        touchedX = null;
        touchedY = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first press only starts the game and builds the shuffled board; it moves no tile.
        if (GameStatus.beforeStart.equals(mGameStatus)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setGameStatus(GameStatus.started);
                // init puzzle parameters
                calculateVisualParameters();
            }
        } else if (GameStatus.started.equals(mGameStatus)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                resetLastXY();
                mCurrentGraphic = null;
                touchedX = (int) event.getX();
                touchedY = (int) event.getY();
                // Strict bounds, so a press on the puzzle's outer edge starts no drag.
                if (touchedX > startPuzzleX && touchedX < endPuzzleX && touchedY > startPuzzleY
                        && touchedY < endPuzzleY) {
                    mCurrentGraphic = new Graphic(touchedX, touchedY);
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if(mCurrentGraphic != null){
                    mCurrentGraphic.setX((int) event.getX());
                    mCurrentGraphic.setY((int) event.getY());
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                resetTouchedXY();
                lastX = (int) event.getX();
                lastY = (int) event.getY();
            }
        } else if (GameStatus.wallpaper.equals(getGameStatus())){
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                WallpaperMenu.initWallpaperDialog(mContext, mItemPosition, true).show();
            }

        }
        // Every event outside wallpaper status triggers a redraw, and in completed status a retry
        // of the ad step in displayAction.
        if(!GameStatus.wallpaper.equals(mGameStatus)){
            displayAction();
        }
        return true;
    }

    private void checkCompleted() {
        // Any cell whose tile id differs from its position means the puzzle is not yet solved.
        for (int i = 0; i < mShuffleBitmap.size(); i++) {
            if (i != mShuffleBitmap.get(i)) {
                return;
            }
        }
        setGameStatus(GameStatus.completed);
    }

    private void displayAction(){
        // Drawing happens synchronously on the caller's thread, onto the surface canvas.
        Canvas c = getHolder().lockCanvas(null);
        onDraw(c);
        getHolder().unlockCanvasAndPost(c);
        if (GameStatus.completed.equals(mGameStatus)) {
            // The save and the switch to wallpaper status happen only when showInterstitials
            // returns false; otherwise status stays completed and the next touch tries again.
            if(!AdsAdapter.showInterstitials()){
                WallpaperDbManager.saveItem(mItemPosition);
                setGameStatus(GameStatus.wallpaper);
                Toast.makeText(mContext, mContext.getString(R.string.game_completed), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Draws the first frame once the surface exists.
        displayAction();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public List<Integer> getShuffleBitmap() {
        return mShuffleBitmap;
    }

    /**
     * Must be set before the game starts to take effect; calculateVisualParameters uses it only
     * when creating a new MoveBitmap.
     */
    public void setShufleBitmap(List<Integer> shufleBitmap) {
        this.mShuffleBitmap = shufleBitmap;
    }

    public GameStatus getGameStatus() {
        return mGameStatus;
    }

    public void setGameStatus(GameStatus gameStatus) {
        this.mGameStatus = gameStatus;
    }

}
