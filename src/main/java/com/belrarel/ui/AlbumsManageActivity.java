/*
 * Runs a two-page album screen. Page one is a pull-to-refresh grid of online albums fetched
 * through MainAPI. Page two is a grid of downloads in progress above a grid of albums stored on
 * the device. Server replies come back through refresh(), which parses the JSON, rebuilds every
 * item view and notifies the grid's adapter. Local albums are read with Util.getAlbumJsonArray
 * into the static localAlbumList, which both pages use to mark or list stored albums. DownloadTask
 * listener callbacks post int-array messages to the handler, which updates progress bars and grid
 * heights on the main thread. A QR scan result is sent to a download prompt, an open-or-download
 * prompt or the album detail screen.
 */
package com.belrarel.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrarel.api.MainAPI;
import com.belrarel.cloudreg.VideoPlayback.app.VideoPlaybackCloud;
import com.belrarel.common.BaseActivity;
import com.belrarel.entity.AlbumVO;
import com.belrarel.entity.DownloadVO;
import com.belrarel.ui.drug.DrugImageListActivity;
import com.belrarel.util.Util;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.googlecode.librsakey.RsaSig;
import com.googlecode.tortazo.DownloadActivity;
import com.googlecode.tortazo.DownloadTask;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.alnoto.bjyc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the bottom bar and scan button, as a DownloadTask listener for
 * download progress, and as the pull-to-refresh header listener.
 */
public class AlbumsManageActivity extends BaseActivity implements View.OnClickListener, DownloadTask.DownloadListener, PullToRefreshGridView.HeadViewListener{
	/**
	 * Set to this in onCreate before any grid is built, so anonymous listeners and API calls can
	 * use it as their context.
	 */
	public BaseActivity activity = null;
	private MainAPI api = null;
	private ImageView iv_null,iv_1,iv_2;
	private TextView tv_1,tv_2,tv_loading;
	private RelativeLayout rl_bottom1,rl_bottom2;
	private RelativeLayout rl_bottom_saodong,rl_qrcode;
	private ViewPager pager;
    LayoutInflater inflater ;
    private View albums_pager,albums_pager2;
    /**
     * The two page root views in page order; AlbumsPagerAdapter adds and removes these same
     * instances rather than inflating new ones.
     */
    private ArrayList<View> pagerItems = new ArrayList<View>();
    private PullToRefreshGridView gv_albums;
    /**
     * Parsed server albums in display order; index i matches lists.get(i) and the item id that
     * AlbumsAdapter reports for that grid cell.
     */
    private ArrayList<AlbumVO> onlineAlbumList = new ArrayList<AlbumVO>();
    // 本地已下载的树叶里
    public static ArrayList<AlbumVO> localAlbumList = null;
    /**
     * Prebuilt item views for the page-one grid, rebuilt in full by getGridView on each server
     * reply.
     */
    ArrayList<View> lists;
    private AlbumsAdapter adapter ;
    private RelativeLayout rl_albums2,rl_downloading;
    private GridView gv_albums2,gv_downloading;
    /**
     * Prebuilt views for the downloaded grid, index-aligned with localAlbumList once getGridView2
     * has run.
     */
    ArrayList<View> lists2;
	private AlertDialog mAlertDialog;
    private AlbumsAdapter adapter2,adapterDownloading;
    private LinearLayout ll_bottom_pager;

    private DisplayImageOptions options;
 	/**
 	 * album_id of the last album parsed from the server, sent as since_id on pull-up paging; 0
 	 * means start from the beginning.
 	 */
 	private int lastId = 0;

 	/**
 	 * Known downloads; the listener callbacks change it inside mLock, and getGridDownloading
 	 * builds one view per entry.
 	 */
 	public ArrayList<DownloadVO> downloadingVO = new ArrayList<DownloadVO>();
	private Object mLock = new Object();

	/**
	 * Index of the album id inside the int[] payload of handler messages.
	 */
	private final int OBJ_ALBUM_ID = 0;
	/**
	 * Index of the progress percentage inside the same payload.
	 */
	private final int OBJ_PROGRESS = 1;
	/**
	 * Message codes handled by the handler; REFRESH carries progress, CANCELED removes the entry.
	 */
	private final int MSG_PROGRESS_REFRESH = 1;
	private final int MSG_PROGRESS_CANCELED = 2;
	
    /**
     * One view per download, each tagged with a DownloadViewHolder whose albumId the handler
     * matches against message payloads.
     */
    ArrayList<View> downloadingViews;
	/**
	 * Time in milliseconds at which dialog() last showed the network-error message.
	 */
	public long DialDelay = 0;
	/**
	 * Appended to the external storage directory to give DownloadActivity its target folder.
	 */
	public static final String APP_DIR = "/ARalbum";
	/**
	 * Request codes for startActivityForResult; codes 2 and 3 are also handed back as param[0] of
	 * refresh() to tell a first-page load from a next-page load.
	 */
	public static final int ALBUMS_DETAIL_REQUEST_CODE = 1;
	public static final int ALBUMS_REQUEST_CODE = 2;
	public static final int GET_MORE_ALBUMS_REQUEST_CODE = 3;

		/**
		 * Created while the activity is built, so its messages run on the main thread where the
		 * views may be changed.
		 */
		private Handler handler = new Handler(){   
			@Override 
			public void handleMessage(Message msg){ 
				// Every message payload is int[]{albumId, progress}, built in onTaskRefresh and
				// onTaskCanceled.
				int[] obj = (int[]) msg.obj;
				switch (msg.what) {
				case MSG_PROGRESS_REFRESH:
					for(int i=0;i<downloadingViews.size();i++){
						View view = downloadingViews.get(i);
						DownloadViewHolder holder = (DownloadViewHolder) view.getTag();
						if(obj[OBJ_ALBUM_ID] == (holder.albumId)){
							// A progress of 100 counts as finished: the entry leaves the
							// downloading grid and the stored-album views are rebuilt.
							if (obj[OBJ_PROGRESS] == 100) {
								// 下载完成，移除列表
								downloadingViews.remove(view);
								for (int j = 0; j < downloadingVO.size(); j++) {
									if (downloadingVO.get(j).getAlbum_id() == obj[OBJ_ALBUM_ID])
										downloadingVO.remove(j);
								}
								// 调整高度
								if (downloadingViews.size() > 0)
									rl_downloading.setVisibility(View.VISIBLE);
								else
									rl_downloading.setVisibility(View.GONE);
								
								int[] wh = getImigeSize();
								float density = getDisplayDensity();
								int gridSize= 0;
								// The grid is laid out as two columns, so rows = ceil(n/2); for
								// example 3 downloads give 3/2+1 = 2 rows.
								if(downloadingViews.size()%2==0){
									gridSize = downloadingViews.size()/2;
								}else{
									gridSize = (downloadingViews.size()/2)+1;
								}
								// Height = rows × (image height + 28dp) + (rows−1) × 1dp + 45dp.
								// With an image height of 200px, density 2 and 2 rows: (200+56)×2
								// + 2 + 90 = 604px.
								int height = (int) ((wh[1]+28*density)*gridSize+(gridSize-1)*density+45*density);       
						        LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
						        rl_downloading.setLayoutParams(linearParams);
								
								adapterDownloading.notifyDataSetChanged();	
							
								// The finished album now exists on disk, so the list is reloaded
								// before rebuilding page two and the page-one check marks.
								localAlbumList = Util.getAlbumJsonArray();
								getGridView2(localAlbumList);
								// The empty-state image shows only when there are no stored albums
								// and no downloads in progress.
								if ((localAlbumList == null || localAlbumList.size() <= 0)
										&& downloadingViews.size() == 0) {
									rl_albums2.setVisibility(View.INVISIBLE);
									iv_null.setVisibility(View.VISIBLE);
								} else {
									rl_albums2.setVisibility(View.VISIBLE);
									iv_null.setVisibility(View.GONE);
								}
								adapter2.notifyDataSetChanged();
								refreshPager1Grids();
							}
							else{
								// Progress below 100 only updates the percentage text and the bar
								// of the matching view.
								holder.tv_progress.setText(obj[OBJ_PROGRESS]+"%");
								holder.tv_progress.invalidate();
								holder.progressBar.setProgress(obj[OBJ_PROGRESS]);
							}
						}
					}
					break;
				// A cancel removes the view and entry like a finish does, but the stored-album
				// list is not reloaded.
				case MSG_PROGRESS_CANCELED:
					for(int i=0;i<downloadingViews.size();i++){
						View view = downloadingViews.get(i);
						DownloadViewHolder holder = (DownloadViewHolder) view.getTag();
						if(obj[OBJ_ALBUM_ID] == (holder.albumId)){
								downloadingViews.remove(view);
								for (int j = 0; j < downloadingVO.size(); j++) {
									if (downloadingVO.get(j).getAlbum_id() == obj[OBJ_ALBUM_ID])
										downloadingVO.remove(j);
								}
								
								// Height is recomputed only while views remain; with none left the
								// section is simply hidden.
								if (downloadingViews.size() > 0){
									rl_downloading.setVisibility(View.VISIBLE);
									int[] wh = getImigeSize();
									float density = getDisplayDensity();
									int gridSize= 0;
									if(downloadingViews.size()%2==0){
										gridSize = downloadingViews.size()/2;
									}else{
										gridSize = (downloadingViews.size()/2)+1;
									}
									int height = (int) ((wh[1]+28*density)*gridSize+(gridSize-1)*density+45*density);       
									LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
										rl_downloading.setLayoutParams(linearParams);
								}
								else
									rl_downloading.setVisibility(View.GONE);
								
								adapterDownloading.notifyDataSetChanged();
							
						}
					}
					break;
				default: 
					break; 
				} 
			} 
		}; 
		
	/**
	 * The order matters: localAlbumList is loaded before the grids read it; initView inflates the
	 * pages that initPager1 and initPager2 search; initData creates api before a pull can use it;
	 * the download listener is registered last, so callbacks find downloadingViews and
	 * rl_downloading already set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albums);
		// Cover images are cached in memory and on disk, rotated by their EXIF data and decoded as
		// RGB_565, which uses 2 bytes per pixel.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    	inflater = LayoutInflater.from(this);
    	localAlbumList = Util.getAlbumJsonArray();
    	activity = this;
		mAlertDialog = new AlertDialog.Builder(this).create();
    	setscrollsize();
		initView();
		initPager1();
		initData();
		initPager2();
		DownloadTask.getInstance().addListener(this);
		
        // The Umeng error report is wrapped so that a failure there cannot stop the screen from
        // being set up.
        try {
    		MobclickAgent.onError(this);
        } catch (Exception e1) {
        	e1.printStackTrace();
        }
       
        // The update check runs on any network and never pops up its own dialog; the listener
        // below shows the dialog only for status 0, which the code marks as an available update.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // Any earlier listener is cleared before the new one is set.
        UmengUpdateAgent.setUpdateListener(null);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(context, updateInfo);
					break;
				default:
					break;
				}
			}
		});
		// Starts the asynchronous check; its result reaches onUpdateReturned.
		UmengUpdateAgent.update(this); 
	}


	/**
	 * Runs after onActivityResult when returning from another screen, so page two is rebuilt from
	 * the freshly reloaded localAlbumList every time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 更新pager1的每个grid,做一次刷新
		refreshPager1Grids();
		//更新pager2的所有view
		getGridView2(localAlbumList);
		// Same empty-state rule as the handler: the placeholder shows only when there is nothing
		// stored and nothing downloading.
		if((localAlbumList == null || localAlbumList.size() <=0)&&downloadingViews.size()==0){
			rl_albums2.setVisibility(View.INVISIBLE);
			iv_null.setVisibility(View.VISIBLE);
		}else{
			rl_albums2.setVisibility(View.VISIBLE);
			iv_null.setVisibility(View.GONE);
		}
		this.adapter2.notifyDataSetChanged();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Both page layouts are inflated with no parent, so they stay detached until
	 * AlbumsPagerAdapter adds them to the pager.
	 */
	@Override
	public void initView() {
		rl_bottom1 = (RelativeLayout) findViewById(R.id.rl_bottom1);
		rl_bottom1.setOnClickListener(this);
		rl_bottom2 = (RelativeLayout) findViewById(R.id.rl_bottom2);
		rl_bottom2.setOnClickListener(this);
		iv_null = (ImageView)findViewById(R.id.iv_null);
		iv_1 = (ImageView)findViewById(R.id.iv_1);
		iv_2 = (ImageView)findViewById(R.id.iv_2);
		tv_1 = (TextView)findViewById(R.id.tv_1);
		tv_2 = (TextView)findViewById(R.id.tv_2);
		pager = (ViewPager) findViewById(R.id.pager);
		
		albums_pager = inflater.inflate(R.layout.activity_albums_pager, null);
		albums_pager2 = inflater.inflate(R.layout.activity_albums_pager2, null);
		pagerItems.clear();
		pagerItems.add(albums_pager);
		pagerItems.add(albums_pager2);
		pager.setAdapter(new AlbumsPagerAdapter());
		// Swiping pages keeps the bottom tab highlight in step with the current page.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				changeBottomButtonUI();
				updateEditButton();
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	/**
	 * Page 0 highlights the first tab and page 1 the second; any other index leaves the tabs as
	 * they are.
	 */
	public void changeBottomButtonUI(){
		int itemID = 0;
		if (pager != null) {
			itemID = pager.getCurrentItem();
		}
		switch (itemID) {
		case 0:
			tv_1.setTextColor(getResources().getColor(R.color.btn_albums_click));
			tv_2.setTextColor(getResources().getColor(R.color.btn_albums_unclick));
			iv_1.setImageDrawable(getResources().getDrawable(R.drawable.btn_jp_focus));
			iv_2.setImageDrawable(getResources().getDrawable(R.drawable.btn_self_normal));
			break;
		case 1:
			tv_1.setTextColor(getResources().getColor(R.color.btn_albums_unclick));
			tv_2.setTextColor(getResources().getColor(R.color.btn_albums_click));
			iv_1.setImageDrawable(getResources().getDrawable(R.drawable.btn_jp_normal));
			iv_2.setImageDrawable(getResources().getDrawable(R.drawable.btn_self_focus));
			break;
		default:
			break;
		}
	}
	/**
	 * Maps a bottom-bar button id to a page index; an unknown id falls through to page 0.
	 */
	void changeViewPager(int id){
		int page = 0;
		switch (id) {
		case R.id.rl_bottom1:
			page = 0;
			break;
		case R.id.rl_bottom2:
			page = 1;
			break;

		default:
			break;
		}
		pager.setCurrentItem(page);
	}
	
	/**
	 * Fills page one: a click opens the album's detail screen, pull-down reloads the first 10
	 * albums and pull-up asks for 10 more after lastId.
	 */
	public void initPager1(){
		gv_albums = (PullToRefreshGridView) albums_pager.findViewById(R.id.gv_albums);
		tv_loading = (TextView) albums_pager.findViewById(R.id.tv_loading);
		lists = new ArrayList<View>();
		adapter  = new AlbumsAdapter(this, lists);
		gv_albums.setAdapter(adapter);
		gv_albums.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				// AlbumsAdapter returns the position as the item id, so this is an index into
				// onlineAlbumList.
				int id = (int) itemId;
				int album_id = onlineAlbumList.get(id).getAlbum_id();
				String album_title = onlineAlbumList.get(id).getName();
				Intent intent = new Intent(AlbumsManageActivity.this,AlbumDetailActivity.class);
				intent.putExtra("album_id", album_id);
				intent.putExtra("album_title", album_title);
				intent.putExtra("cover_url", onlineAlbumList.get(id).getCover_url());
				intent.putExtra("album_url", onlineAlbumList.get(id).getAlbum_url());
				// Goes through startActivityForResult so that onActivityResult reloads
				// localAlbumList when the detail screen returns.
				startActivityForResult(intent, ALBUMS_DETAIL_REQUEST_CODE);
			}
		});
		gv_albums.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// since_id 0 with ALBUMS_REQUEST_CODE makes refresh() replace the whole online
				// list.
				Map<String, String> input = new HashMap<String, String>();
				input.put("since_id", "0");
				input.put("count", "10");
				api.getMoreAlbum(input , activity , ALBUMS_REQUEST_CODE);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// The current lastId with GET_MORE_ALBUMS_REQUEST_CODE makes refresh() append the
				// reply to the list instead.
				Map<String, String> input = new HashMap<String, String>();
				input.put("since_id", lastId + "");
				input.put("count", "10");
				api.getMoreAlbum(input , activity , GET_MORE_ALBUMS_REQUEST_CODE);
			}
			
		});
		this.initIndicator();
	}
	
	/**
	 * 初始化指示器
	 */
	private void initIndicator() {
		ILoadingLayout startLabels = gv_albums.getLoadingLayoutProxy(true,
				false);
		startLabels.setRefreshingLabel("正在刷新");// 刷新时
		startLabels.setReleaseLabel("松开立即刷新");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = gv_albums.getLoadingLayoutProxy(false, true);
		endLabels.setRefreshingLabel("正在加载");// 刷新时
		endLabels.setReleaseLabel("松开立即刷新");// 下来达到一定距离时，显示的提示

	}

	/**
	 * Rebuilds every page-one view from scratch. Each cover is sized by getImigeSize and loaded
	 * asynchronously, and the check mark shows when the album id also appears in localAlbumList.
	 */
	ArrayList<View> getGridView(ArrayList<AlbumVO> gridVo) {
		// Hides the loading text once the first server reply has arrived.
		tv_loading.setVisibility(View.GONE);
		lists.clear();
		View view;
		for (int i = 0; i < gridVo.size(); i++) {
			ViewHolder holder = new ViewHolder();
			view = getLayoutInflater().inflate(R.layout.album_grid_item,null, false);
			assert (view!=null);
			holder.imageView = (ImageView) view.findViewById(R.id.iv_file);
			int[] wh = getImigeSize();
			RelativeLayout.LayoutParams relativeParams =new RelativeLayout.LayoutParams(wh[0],wh[1]);
	        holder.imageView.setLayoutParams(relativeParams);
			holder.iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
			holder.tv = (TextView) view.findViewById(R.id.tv_file_name);
			holder.tv.setText(gridVo.get(i).getName());
			view.setTag(holder);
			String url = gridVo.get(i).getCover_url();
			ImageLoader.getInstance().displayImage(url, holder.imageView,options,null,null);
			// If localAlbumList is null the check mark keeps the visibility set in its layout.
			if(localAlbumList!=null ){
				int album_id = gridVo.get(i).getAlbum_id();
				boolean hasAlbum = false;
				for (int j = 0; j < localAlbumList.size(); j++) {
					int localAlbumId = localAlbumList.get(j).getAlbum_id();
					if (localAlbumId == album_id) {
						hasAlbum = true;
						break;
					}
				}
				if (hasAlbum) {
					holder.iv_selected.setVisibility(View.VISIBLE);
				} else {
					holder.iv_selected.setVisibility(View.INVISIBLE);
				}
			}
			lists.add(view);
		}
		return lists;
	}
	
	/**
	 * Only toggles the check marks on existing views, so lists must still match onlineAlbumList
	 * index for index, as getGridView leaves it.
	 */
	void refreshPager1Grids(){
		//更新pager1的状态
		if (onlineAlbumList!= null) {
			for (int i = 0; i < onlineAlbumList.size(); i++) {
				View view = lists.get(i);
				ViewHolder holder = (ViewHolder) view.getTag();
				if (localAlbumList != null) {
					int album_id = onlineAlbumList.get(i).getAlbum_id();
					boolean hasAlbum = false;
					for (int j = 0; j < localAlbumList.size(); j++) {
						int localAlbumId = localAlbumList.get(j).getAlbum_id();
						if (localAlbumId == album_id) {
							hasAlbum = true;
							break;
						}
					}
					if (hasAlbum) {
						holder.iv_selected.setVisibility(View.VISIBLE);
					} else {
						holder.iv_selected.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}
	/**
	 * Albums flagged as loaded always show the recognised icon. Others get the unrecognised icon,
	 * visible only when isDisplay is true. Requires lists2 to be built from localAlbumList first.
	 */
	void refreshPager2Grids(boolean isDisplay){
		//更新pager2的状态
		if (localAlbumList!= null) {
			for (int i = 0; i < localAlbumList.size(); i++) {
				View view = lists2.get(i);
				ViewHolder holder = (ViewHolder) view.getTag();
				if (localAlbumList != null) {
					boolean isLoaded = localAlbumList.get(i).isLoaded();
					if (isLoaded) {
						holder.iv_selected.setImageDrawable(getResources().getDrawable(R.drawable.identification_icon));
						holder.iv_selected.setVisibility(View.VISIBLE);
					} else {
						holder.iv_selected.setImageDrawable(getResources().getDrawable(R.drawable.unrecognized_icon));
						if (isDisplay) {
							holder.iv_selected.setVisibility(View.VISIBLE);
						} else {
							holder.iv_selected.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}
	
	/**
	 * The downloading grid must be set up first, because initDownloadedGrid reads
	 * downloadingViews.size().
	 */
	public void initPager2(){
		initBottomButtons();
		initDownloadingGrid();
		initDownloadedGrid();
	}
	
	void initBottomButtons(){
		rl_bottom_saodong = (RelativeLayout)findViewById(R.id.rl_bottom_saodong);
		rl_bottom_saodong.setOnClickListener(this);
		rl_qrcode = (RelativeLayout)findViewById(R.id.rl_qrcode);
		rl_qrcode.setOnClickListener(this);

		
		ll_bottom_pager = (LinearLayout) findViewById(R.id.ll_bottom_pager);
	}

	/**
	 * The transparent selector removes the press highlight. A click asks for confirmation and then
	 * calls removeTask; the grid itself is not changed here but when a cancel callback reaches
	 * onTaskCanceled.
	 */
	public void initDownloadingGrid(){
		rl_downloading = (RelativeLayout) albums_pager2.findViewById(R.id.rl_downloading);
		gv_downloading = (GridView) albums_pager2.findViewById(R.id.gv_albums_downloading);
		gv_downloading.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		downloadingViews = new ArrayList<View>();
		adapterDownloading  = new AlbumsAdapter(activity, downloadingViews);
		gv_downloading.setAdapter(adapterDownloading);
		gv_downloading.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				final DownloadViewHolder holder = (DownloadViewHolder) view.getTag();
				new AlertDialog.Builder(activity)
				.setTitle("是否取消下载？")
				.setIcon(0)
				.setNegativeButton("否", null)
				.setPositiveButton("是",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,int id) {
								// 确认后取消该下载任务
								DownloadTask.getInstance().removeTask(holder.albumId);
							}
						}).show();
			}
		});
	}
	
	/**
	 * Starts with no item views; getGridView2, called from onResume and the handler, fills lists2
	 * later.
	 */
	public void initDownloadedGrid(){
		rl_albums2 = (RelativeLayout)albums_pager2.findViewById(R.id.rl_albums2);
		gv_albums2 = (GridView) albums_pager2.findViewById(R.id.gv_albums2);
		gv_albums2.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		lists2 = new ArrayList<View>();
		adapter2  = new AlbumsAdapter(activity, lists2);
		if ((localAlbumList != null && localAlbumList.size() > 0) || (downloadingViews.size() != 0)) {
			rl_albums2.setVisibility(View.VISIBLE);
			iv_null.setVisibility(View.GONE);
		} else {
			rl_albums2.setVisibility(View.INVISIBLE);
			iv_null.setVisibility(View.VISIBLE);
		}
		gv_albums2.setAdapter(adapter2);
		gv_albums2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				// Uses the position as an index into localAlbumList and passes the album's local
				// path as album_url.
				int id = position;
					int album_id = localAlbumList.get(id).getAlbum_id();
					Intent intent = new Intent(AlbumsManageActivity.this,AlbumDetailActivity.class);
					intent.putExtra("album_id", album_id);
					intent.putExtra("album_url", localAlbumList.get(id).getLocalPath());
					startActivityForResult(intent,ALBUMS_DETAIL_REQUEST_CODE);
			}
		});
	}
	
	/**
	 * Rebuilds a view for every download with the bar reset to 0%; the real percentage shows on
	 * the next progress message. It also resizes rl_downloading with the two-column height
	 * formula.
	 */
	ArrayList<View> getGridDownloading(ArrayList<DownloadVO> gridVo){
		downloadingViews.clear();
		View view;
		int[] wh = getImigeSize();
		for (int i = 0; i < gridVo.size(); i++) {
			DownloadViewHolder holder = new DownloadViewHolder();
			view = getLayoutInflater().inflate(R.layout.album_grid_item_downloading,null, false);
			assert (view!=null);
			holder.albumId = gridVo.get(i).getAlbum_id();
			holder.imageView = (ImageView) view.findViewById(R.id.iv_file);
			RelativeLayout.LayoutParams relativeParams =new RelativeLayout.LayoutParams(wh[0],wh[1]);
	        holder.imageView.setLayoutParams(relativeParams);
			holder.iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
			holder.tv_progress = (TextView)view.findViewById(R.id.tv_progress);
			holder.progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar.setMax(100);
			holder.tv_progress.setText("0%");
			
			view.setTag(holder);
			ImageLoader.getInstance().displayImage(gridVo.get(i).getCover_url(), holder.imageView,options,null,null);
			downloadingViews.add(view);
		}
		float density = getDisplayDensity();
		int gridSize2= 0;
		if(gridVo.size()%2==0){
			gridSize2 = gridVo.size()/2;
		}else{
			gridSize2 = (gridVo.size()/2)+1;
		}
		int height = (int) ((wh[1]+28*density)*gridSize2+(gridSize2-1)*density+45*density);       
        LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
        rl_downloading.setLayoutParams(linearParams);
		return downloadingViews;
	}
	
	
	/**
	 * Builds one view per stored album, with its splash image read from a local file and its size
	 * shown with a "p" suffix. It also sets each album's loaded flag from a running total of
	 * sizes.
	 */
	ArrayList<View> getGridView2(ArrayList<AlbumVO> gridVo) {
		int allFileNum = 0;
		lists2.clear();
		View view;
		int[] wh = getImigeSize();
		int gridSize = gridVo.size();
		for (int i = 0; i < gridSize; i++) {
			ViewHolder holder = new ViewHolder();
			view = getLayoutInflater().inflate(R.layout.album_grid_item2,null, false);
			assert (view!=null);
			holder.imageView = (ImageView) view.findViewById(R.id.iv_file);
			RelativeLayout.LayoutParams relativeParams =new RelativeLayout.LayoutParams(wh[0],wh[1]);
	        holder.imageView.setLayoutParams(relativeParams);
			holder.iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
			holder.tv = (TextView) view.findViewById(R.id.tv_file_name);
			holder.tv.setText(gridVo.get(i).getName());
			holder.tv_file_num = (TextView) view.findViewById(R.id.tv_file_num);
			holder.tv_file_num.setText(gridVo.get(i).getSize() + "p");
			view.setTag(holder);
			String splashPath = Util.getSplashPath(gridVo.get(i).getLocalPath());
			ImageLoader.getInstance().displayImage("file://"+splashPath, holder.imageView,options,null,null);
			holder.iv_selected.setVisibility(View.GONE);
			// Keeps a running sum of sizes, and an album is loaded while the sum is at most 99;
			// sizes 40, 50 and 20 give totals 40, 90 and 110, flagged loaded, loaded and not
			// loaded.
			if (localAlbumList != null) {
				int curFileNum = gridVo.get(i).getSize();
				allFileNum += curFileNum;
				if (allFileNum <= 99){
					gridVo.get(i).setLoaded(true);
				}
				else {
					gridVo.get(i).setLoaded(false);
				}
			}
			lists2.add(view);
		}
		float density = getDisplayDensity();
		int gridSize2= 0;
		if(gridSize%2==0){
			gridSize2 = gridSize/2;
		}else{
			gridSize2 = (gridSize/2)+1;
		}
		// Same row formula as the downloading grid plus 50px of extra space.
		int height = (int) ((wh[1]+28*density)*gridSize2+(gridSize2-1)*density+45*density)+50; 
		LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
		rl_albums2.setLayoutParams(linearParams);
		return lists2;
	}
	
	/**
	 * Creates the API object if needed and asks for the first page: since_id 0, count 10, answered
	 * through refresh() with ALBUMS_REQUEST_CODE.
	 */
	public void initData() {
		if(api == null){
			api = new MainAPI();
		}
		Map<String, String> input = new HashMap<String, String>();
		input.put("since_id", "0");
		input.put("count", "10");
		api.getMoreAlbum(input , activity , ALBUMS_REQUEST_CODE);
	}
	
	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		int flag = (Integer) param[0];
		switch (flag) {
		case ALBUMS_REQUEST_CODE:
			if(param.length>0){
				if (param[1] != null
						&& param[1] instanceof String) {
					if(gv_albums!=null){
						gv_albums.onRefreshComplete();
					}
					String jsondata = param[1].toString();
					if(jsondata==null||jsondata.trim().equals("")){
						return;
					}
					try {
						JSONObject object = new JSONObject(jsondata);
						int status = Integer.parseInt(object.getString("status"));
						if(1 == status){
							// A first-page reply replaces the whole list, so pull-down drops any
							// pages added before.
							onlineAlbumList.clear();
							JSONArray data = object.getJSONArray("data");
							AlbumVO albumVO ;
							for(int i=0; i<data .length();i++){
								JSONObject obj = data.getJSONObject(i);
								albumVO = new AlbumVO();
								// Missing fields leave the AlbumVO's own defaults in place.
								if(obj.has("album_id")){
									albumVO.setAlbum_id(obj.getInt("album_id"));
								}
								if(obj.has("name")){
									albumVO.setName(obj.getString("name"));
								}
								if(obj.has("cover_url")){
									albumVO.setCover_url(obj.getString("cover_url"));
								}
								if(obj.has("album_url")){
									albumVO.setAlbum_url(obj.getString("album_url"));
								}
								// After the loop lastId holds the id of the last album in the
								// reply, the cursor for the next pull-up.
								lastId = albumVO.getAlbum_id();
								onlineAlbumList.add(albumVO);
							}
							getGridView(onlineAlbumList);
							adapter.notifyDataSetInvalidated();
						}else{
							Util.toastInfo(this, "影集列表获取失败！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Util.toastInfo(this, "影集列表获取失败！");
					}
				}
			}
			break;
		case GET_MORE_ALBUMS_REQUEST_CODE:
			if(param.length>0){
				if (param[1] != null
						&& param[1] instanceof String) {
					if(gv_albums!=null){
						gv_albums.onRefreshComplete();
					}
					String jsondata = param[1].toString();
					if(jsondata==null||jsondata.trim().equals("")){
						return;
					}
					try {
						JSONObject object = new JSONObject(jsondata);
						int status = Integer.parseInt(object.getString("status"));
						if(1 == status){
							// The data field is read as text first so that an empty value returns
							// early before it is parsed as an array.
							String dataStr = object.getString("data");
							if(dataStr==null||dataStr.trim().equals("")){
								return;
							}
							JSONArray data = object.getJSONArray("data");
							AlbumVO albumVO ;
							// endId starts at the current cursor, so an empty array leaves lastId
							// unchanged.
							int endId=lastId;
							for(int i=0; i<data .length();i++){
								JSONObject obj = data.getJSONObject(i);
								albumVO = new AlbumVO();
								if(obj.has("album_id")){
									albumVO.setAlbum_id(obj.getInt("album_id"));
								}
								if(obj.has("name")){
									albumVO.setName(obj.getString("name"));
								}
								if(obj.has("cover_url")){
									albumVO.setCover_url(obj.getString("cover_url"));
								}
								if(obj.has("album_url")){
									albumVO.setAlbum_url(obj.getString("album_url"));
								}
								endId = albumVO.getAlbum_id();
								onlineAlbumList.add(albumVO);
							}
							lastId = endId;
							// The whole online list, old pages and new, is rebuilt into fresh
							// views.
							getGridView(onlineAlbumList);
							adapter.notifyDataSetChanged();
						}else{
							Util.toastInfo(this, "影集列表获取失败！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Util.toastInfo(this, "影集列表获取失败！");
					}
				}
			}
			break;
		default:
			break;
		}

	}

	
	


	/**
	 * Serves prebuilt views and ignores convertView. getItem and getItemId both return the
	 * position, which the click handlers rely on.
	 */
	public class AlbumsAdapter extends BaseAdapter {
		ArrayList<View> gridView;
		public AlbumsAdapter(Context c, ArrayList<View> gridView) {
			this.gridView = gridView;
		}

		public int getCount() {
			return gridView.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return gridView.get(position);
		}

	}
	
	/**
	 * Each page object is the page view itself, so isViewFromObject compares identity.
	 */
	class AlbumsPagerAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return AlbumsManageActivity.this.pagerItems.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container
					.removeView(AlbumsManageActivity.this.pagerItems.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container
					.addView(AlbumsManageActivity.this.pagerItems.get(position));
			return AlbumsManageActivity.this.pagerItems.get(position);
		}
	}
	public class ViewHolder{
		ImageView iv_selected;
		ImageView imageView;
		TextView tv;
		TextView tv_file_num;
	}
	
	/**
	 * albumId ties a downloading view to DownloadVO callbacks and handler messages.
	 */
	public class DownloadViewHolder{
		int albumId;
		ImageView iv_selected;
		ImageView imageView;
		ProgressBar progressBar;
		TextView tv_progress;
	}

	/**
	 * 删除已加载的本地影集目录
	 */
	boolean deleteAlbums() {
		boolean hasDelete = false;
		if (localAlbumList != null) {
			for (int i = 0; i < localAlbumList.size(); i++) {
				boolean isLoaded = localAlbumList.get(i).isLoaded();
				if (isLoaded){
					Util.delDir(localAlbumList.get(i).getLocalPath());
					hasDelete = true;
				}
			}
		}
		return hasDelete;
	}

	void updateEditButton(){
	}
	
	/**
	 * Calls Util.modifyLastTime on the local path of each album flagged as loaded.
	 */
	void updateLoadingOrder(){
		if(localAlbumList!=null){
			for(int i=0;i<localAlbumList.size();i++){
				if(localAlbumList.get(i).isLoaded())
				Util.modifyLastTime(localAlbumList.get(i).getLocalPath());
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 二维码扫描的返回
		if(requestCode == IntentIntegrator.REQUEST_CODE){
			IntentResult scanResult = IntentIntegrator.parseActivityResult(
					requestCode, resultCode, data);
			if (scanResult != null) {
				// handle scan result
				// 读取二维码数据内容
					String resultZxing = "";
					try {
						resultZxing = scanResult.getContents();
					} catch (Exception e) {
						// 暂不处理
						e.printStackTrace();
					}
					Log.e("onActivityResult","扫描返回结果："+resultZxing);
					if (!TextUtils.isEmpty(resultZxing)) {
						// The stored path for a .zip link is looked up under a hash of the link,
						// and it must pass RsaSig.checkSig before the user is offered to open it.
						if(resultZxing.endsWith(".zip")){//如果扫描的是树叶则查找是否存在了，存在就询问下载或打开，不存在就下载
							SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							String albumPath = settings.getString(RsaSig.getStringHash(resultZxing), "");
							if(RsaSig.checkSig(albumPath))
								downloadOrOpen(resultZxing, albumPath);
							else{
								msgDownlaodResoure(resultZxing);
							}
						}
						else if (resultZxing.endsWith(".zdp")){//如果是合成了的树叶
							// start skips the "?" and the three characters after it, and end drops
							// the ".zdp" suffix; for "x?id=42.zdp" the substring is "42".
							int start = resultZxing.lastIndexOf("?")+4;
							int end = resultZxing.length()-4;
							// The id is used only if it is non-empty and made only of digits;
							// otherwise a format-error toast is shown.
							if(start<end&&end<resultZxing.length()&&TextUtils.isDigitsOnly(resultZxing.substring(start, end))){
								String albumId =resultZxing.substring(start, end);
								Intent intent = new Intent(activity,AlbumDetailActivity.class);
								intent.putExtra("album_id", Integer.valueOf(albumId).intValue());
								startActivity(intent);
							}else{
								Util.toastInfo(activity, "格式错误！");
							}
						}
						else{
							msgNotValidResoure(resultZxing);
						}

					}
			}
		}else{
			localAlbumList = Util.getAlbumJsonArray();
		}
	}
	
	
	/**
	 * 非法资源提示，询问是否继续扫描
	 */
	private void msgNotValidResoure(String msg) {
		new AlertDialog.Builder(this)
		.setTitle(R.string.invalid_resource)
				.setMessage(msg)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						startZxing();
					}
				})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();
			}

	/**
	 * 开始执行二维码扫描，使用第三方二维码扫描工具
	 */
	private void startZxing() {
		IntentIntegrator.initiateScan(this,"QR_CODE");
	}

	/**
	 * 提示用户下载资源
	 * 
	 * @param msg
	 */
	private void msgDownlaodResoure(final String msg) {
		new AlertDialog.Builder(this)
		.setTitle(R.string.download_resource)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
								startDownload(msg, null);

					}
				})
		.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {

							}
						}).show();
	}

	/**
	 * 提示用户是否下载资源或打开已经下载好的资源
	 * 
	 * @param url
	 * @param existingAlbum
	 */
	private void downloadOrOpen(final String url, final String existingAlbum) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.downloaded_before)
				.setMessage(R.string.downloaded_or_open)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setNeutralButton(R.string.download,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						startDownload(url, null);
					}
				}
				)
				.setPositiveButton(R.string.lib_open,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveSelectedAlbumAndExit(existingAlbum);
					}
				})
				.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
							}
						}).show();

	}

	/**
	 * 保存保存选择的目录到下次启动
	 * 并重新打开一个Activity
	 */
	private void saveSelectedAlbumAndExit(String savePath) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("album_path", savePath);
		editor.commit();
		Log.e("存储选择的目录路径",savePath);
		
		Intent mStartActivity = new Intent(this, VideoPlaybackCloud.class);
		mStartActivity.putExtra("isCloudMode", false);
		int mPendingIntentId = 123456;
		PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId,
				                       mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
		System.exit(0);
	}

	/**
	 * 下载资源
	 * 
	 * @param url
	 */
	private void startDownload(String url, String msg) {
		if (isOnline()) {
			Intent intent = new Intent(this, DownloadActivity.class);//执行下载
			intent.putExtra("AppPathName", Environment.getExternalStorageDirectory() + APP_DIR);
			intent.putExtra("ResURL", url);
			intent.putExtra("MSG", msg);
			startActivity(intent);
		}
	}
	
	/**
	 * 检查网络是否可用
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean res = true;
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		} else {
			res = false;
			dialog(getString(R.string.network_error));
		}

		return res;
	}
	
	/**
	 * Reuses the one dialog made in onCreate and skips showing it again while it is visible, so
	 * repeated failures don't stack up.
	 */
	void dialog(String msg) {
		if (mAlertDialog != null) {
			if (!mAlertDialog.isShowing()) {
				mAlertDialog.setMessage(msg);
				mAlertDialog.show();
				DialDelay = System.currentTimeMillis();
			}
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_exit:
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		case R.id.rl_bottom1:
		case R.id.rl_bottom2:
			changeViewPager(v.getId());
			break;
		case  R.id.rl_bottom_saodong:
			finish();
			break;
		case R.id.rl_qrcode:
			IntentIntegrator.initiateScan(this, "QR_CODE");  
			break;
		default:
			break;
		}

	}

	void updateBottomTitleUI(){
		}
	
// 回调接口<<
	@Override
	public void onTaskAdded(DownloadVO vo) {
		if (vo != null) {
			synchronized (mLock) {
				boolean needAdding = true;
				for(int i =0;i<downloadingVO.size();i++)
			    {
					if(vo.getAlbum_id() == downloadingVO.get(i).getAlbum_id())
					{
						needAdding = false;
						
					}
			    }
				if (needAdding) {
					downloadingVO.add(vo);
				}
			}
			getGridDownloading(downloadingVO);
			//调整高度
			if (downloadingViews.size() > 0){
				rl_downloading.setVisibility(View.VISIBLE);
			}
			else
				rl_downloading.setVisibility(View.GONE);
			
			adapterDownloading.notifyDataSetChanged();	
		}
	}

	@Override
	public void onTaskCompleted(DownloadVO vo) {
		
	}

	@Override
	public void onTaskCanceled(DownloadVO vo) {
		
		Message msg = new Message();  
		msg.what = MSG_PROGRESS_CANCELED;  
		int[] obj = {vo.getAlbum_id(),vo.getProgress()};
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	@Override
	public void onTaskRefresh(DownloadVO vo) {
		for (int i = 0; i < downloadingViews.size(); i++) {
			View view = downloadingViews.get(i);
			DownloadViewHolder holder = (DownloadViewHolder) view.getTag();
			if (vo.getAlbum_id() == holder.albumId) {
				Message msg = new Message();  
				msg.what = MSG_PROGRESS_REFRESH;  
				int[] obj = {vo.getAlbum_id(),vo.getProgress()};
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 处理下载列表
	 * @param downloadList
	 * @param currentVO
	 */
	@Override
	public void onTaskList(ArrayList<DownloadVO> downloadList,DownloadVO currentVO) {
		synchronized (mLock) {
			downloadingVO.clear();
			downloadingVO.add(currentVO);
 
			if(downloadList.size()!=0){
				downloadingVO.addAll(downloadList);
			}
		}
		getGridDownloading(downloadingVO);
		//调整高度
		if (downloadingViews.size() > 0){
			rl_downloading.setVisibility(View.VISIBLE);
		}
		else
			rl_downloading.setVisibility(View.GONE);
		adapterDownloading.notifyDataSetChanged();	
	}
// 回调接口>>

	@Override
	public void onHeadViewClick(View view) {
		Intent intent = new Intent(activity,DrugImageListActivity.class);
		startActivity(intent);
		
	}
}
