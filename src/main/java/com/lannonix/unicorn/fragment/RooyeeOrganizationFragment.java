/*
 * Shows an organization tree one level at a time: a list of the current node's children under a
 * horizontal breadcrumb bar holding the path from the root. afterViews wires the views and starts
 * at the root; tapping a group or a breadcrumb, or calling preOrgan, moves curNode and edits
 * listDatas. setOrganizationAdapter then sorts the children off the main thread and hands them to
 * setListData on the UI thread. Tapping a person reports a choice to the host listener, opens a
 * chat for forwarding or sharing, or opens the person's card.
 */
package com.lannonix.unicorn.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRooyeeScrollView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.ChatActivity_;
import com.lannonix.unicorn.activity.RooyeeOrganVCardActivity_;
import com.lannonix.unicorn.adapter.OrganizationAdapter;
import com.lannonix.unicorn.adapter.OrganizationTitleAdapterHolder;
import com.lannonix.unicorn.bean.AdapterBean;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.UrlBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.model.ShareInfo;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.widget.RooyeeScrollView;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganization;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganizationNode;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 组织架构
 */
@EFragment(R.layout.fragment_rooyeeorganization)
public class RooyeeOrganizationFragment extends RyBaseChooserFragment {

	/**
	 * Also the serial queue name for refresh and setOrganizationAdapter, so those background calls
	 * run one at a time in submission order.
	 */
	private static final String TAG = "OrganizationFragment";

	@Bean
	ApplicationBean applicationBean;			// 应用的全局bean工具类
	@Bean
	OrganizationAdapter adapter;				// 人员清单adapter
	@Bean
	AdapterBean adapterBean;					// adapter的更新工具类
	@ViewById(R.id.listView)
	ListView listView;							// 人员清单
	@ViewById(R.id.pullToRefreshRooyeeScrollView)
	PullToRefreshRooyeeScrollView pullToRefreshRooyeeScrollView;	// 下拉更新
	/**
	 * Not bound by id; afterViews takes it from the pull-to-refresh container's refreshable view.
	 */
	RooyeeScrollView RooyeeScrollView;								// 水平垂直滚动
	@ViewById(R.id.recyclerView)
	RecyclerView recyclerView;										// 当前节点路径的标题栏
	@Bean
	OrganizationTitleAdapterHolder titleAdapter;					// 相应的adapter

	@Inject
	RyOrganization organization;			// 组织的数据
	@Inject
	RyPresenceManager presenceManager;		//	用户功能状态的管理
	@Inject
	RyConfiguration ryConfiguration;		// 组织架构排序

	/**
	 * Breadcrumb path, root first and current node last; setNode appends, selectNode truncates and
	 * preOrgan removes the tail, and the title adapter shows this same list.
	 */
	List<RyOrganizationNode> listDatas;		// 从根节点到当前节点的路径
	RyOrganizationNode curNode;				// 当前的节点

	@SystemService
	LayoutInflater inflater;				// 布局填充


	/**
	 * Read from the fragment's argument bundle before the views exist; a missing key leaves the
	 * default false, 0 or null. isChoose turns on selection marks and routes person taps to the
	 * listener.
	 */
	@FragmentArg
	boolean isChoose; 
	@FragmentArg
	protected boolean isTransform;
	@FragmentArg
	protected long tranMessageIndex;
	@FragmentArg
	protected boolean isShare;
	@FragmentArg
	protected UrlBean urlBean;
	@FragmentArg
	protected ShareInfo shareInfo;

	/**
	 * 视图初始化
	 */
	@AfterViews
	void afterViews(){
		listDatas = new ArrayList<>();
		
		pullToRefreshRooyeeScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);		//只有下拉更新
		pullToRefreshRooyeeScrollView.setPullToRefreshOverScrollEnabled(false);	//不允许超过位置翻转
		RooyeeScrollView = pullToRefreshRooyeeScrollView.getRefreshableView();
		
		adapter.showSelect(isChoose);		
		// Seeds the adapter with the host's currently selected JIDs so their marks show from the
		// start.
		if(isChoose){
			adapter.setSelectedJids(listener.getSelectedJids());
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			//点击事件

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RyOrganizationNode node = (RyOrganizationNode) parent.getAdapter().getItem(position);	//获取的是Organization
				if(node != null){			// 由机构数抽象出来的节点对象
					// A group opens one level deeper; setNode adds it to the path unless it is
					// already there.
					if(node.getType() == RyOrganizationNode.NodeType.group){	//为分组
						curNode = node;
						setNode(node);
					}else{
						String jid = node.getJid();			// 机构节点的信息
						if(isChoose){						// 选择联系人
							// Passes the bare address, so any resource part of the node's JID is
							// dropped.
							listener.chooseContact(XMPPUtils.parseBareAddress(jid));
						}else{		
							// Forwarding takes precedence over sharing; a share with neither
							// shareInfo nor urlBean starts no chat but still finishes the host
							// activity.
							if(isTransform){	// 消息转发
								ChatActivity_.intent(activity).jid(jid).isTransform(isTransform).tranMessageIndex(tranMessageIndex).start();
							}else if(isShare){
								if(shareInfo!=null){				
									ChatActivity_.intent(activity).jid(jid).isShare(isShare).shareInfo(shareInfo).start();
								}else if(null!=urlBean){			// 链接分享
									ChatActivity_.intent(activity).jid(jid).isShare(isShare).urlBean(urlBean).start();
								}
								activity.finish();
							}else{								
								RooyeeOrganVCardActivity_.intent(activity).bareJid(jid).start();// 用户名片
							}
						}
					}
				}

			}
		});
		// Image loading pauses during a fling but not during a touch scroll.
		listView.setOnScrollListener(new PauseOnScrollListener(applicationBean.getImageLoader(), false, true));
		pullToRefreshRooyeeScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RooyeeScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<RooyeeScrollView> pullToRefreshView) {
				refresh();
			}
		});
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());		// 线性处理器
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);						// 水平放置
		recyclerView.setLayoutManager(manager);	
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(titleAdapter);
		// Tapping a breadcrumb entry jumps back to that level of the path.
		titleAdapter.setOnItemClickListener(new OrganizationTitleAdapterHolder.OnItemClickListener() {				// 与上面类似
			@Override
			public void onItemClick(View view, int position) {
				selectNode(position);			// 选择节点
			}
		});
		setRootNode();										// 当前设置为根节点
	}

	/**
	 * Rebuilds the path from the root, but does nothing while the organization is updating, so the
	 * list keeps its current contents until this is called again.
	 */
	void setRootNode(){
		if(!organization.isUpdating()){
			listDatas.clear();
			setNode(organization.getRoot());
		}
	}

	/**
	 * 组织更新
	 */
	@Background(serial = TAG)
	void refresh(){
		// Skips a new update while one is in progress; a failure is only logged, so
		// onRefreshComplete stops the indicator in every case.
		if(!organization.isUpdating()){
			try {
				organization.update(false);
			} catch (RyXMPPException e) {
				RyLog.e(e.getMessage());
			}
		}
		onRefreshComplete();
	}


	@UiThread(propagation = UiThread.Propagation.REUSE)
	void onRefreshComplete() {
		pullToRefreshRooyeeScrollView.onRefreshComplete();
	}

	/**
	 * 设置节点数据
	 */
	void setNode(RyOrganizationNode node){
		showLoading();
		if(node != null){
			curNode = node;
			// Prevents duplicate path entries, as when preOrgan returns to a parent already on the
			// path.
			if(!listDatas.contains(node)){
				listDatas.add(node);
			}
			setTitleAdapter();
			setOrganizationAdapter(node);
		}
	}

	/**
	 * 选择节点并根据当前position展示相应节点下的数据
	 */
	void selectNode(int position){
		// Drops every entry after position; with four entries and position 1, indices 3 and 2 are
		// removed, leaving the root and entry 1.
		for(int i = listDatas.size() -1; i > position; i--){
			listDatas.remove(i);
		}
		setTitleAdapter();
		RyOrganizationNode node = listDatas.get(position);
		if(node != null){
			curNode = node;
			setOrganizationAdapter(node);
		}
	}

	@Background(serial = TAG)
	void setOrganizationAdapter(RyOrganizationNode node){
		boolean isDisablePresence = organization.disablePresence();				// 状态未使能
		final String sortType = organization.getSortType();						//组织排序
		final boolean groupOrderFirst = isGroupOrderFirst();					// 是否按照群组优先显示
		
		List<RyOrganizationNode> lists = node.getChildren(!isDisablePresence);	//获取节点下的子元素
		// Orders by node type first, then groups (or any nodes when sortType is "weight") by
		// ascending weight, otherwise online people before offline ones and then by name.
		Collections.sort(lists, new Comparator<RyOrganizationNode>() {
			@Override
			public int compare(RyOrganizationNode lhs, RyOrganizationNode rhs) {
				if(lhs.getType() == rhs.getType()){				// 相同的节点类型
					if(lhs.getType() == RyOrganizationNode.NodeType.group || "weight".equals(sortType)){
						return compare(lhs.getWeight(), rhs.getWeight());
					}
					if(lhs.isOnline() == rhs.isOnline()){
						return compare(lhs.getName(), rhs.getName());
					}
					return compare(lhs.isOnline(), rhs.isOnline());
				}
				return compare(lhs.getType(), rhs.getType());
			}
			public int compare(int lWeight, int rWeight){
				return (lWeight - rWeight);
			}
			public int compare(String lName, String rName){
				return lName.compareTo(rName);
			}
			public int compare(boolean lOnline, boolean rOnline){	// 在线的排在前面
				return (lOnline == rOnline)? 0 :((lOnline)? -1 : 1);
			}
			public int compare(RyOrganizationNode.NodeType lType, RyOrganizationNode.NodeType rType){
				// Groups weigh -1 and other types 1; with groupOrderFirst true, a group against a
				// person gives -1 - 1 = -2 so the group sorts first, and false gives 2, putting
				// people first.
				int lWeight = lType == RyOrganizationNode.NodeType.group ? -1 : 1;
				int rWeight = rType == RyOrganizationNode.NodeType.group ? -1 : 1;
				if(groupOrderFirst){
					return lWeight - rWeight;
				}else{
					return rWeight - lWeight;
				}
			}
		});
		// Sorting runs in the background; setListData switches to the UI thread before touching
		// the adapter.
		setListData(lists);
		hideLoading();
	}
	
	/**
	 * 是否按照群组优先排序
	 */
	public boolean isGroupOrderFirst() {
		return ryConfiguration.getBoolean("sys_organization_order_first");

	}
	
	/**
	 * 到上级节点
	 */
	public boolean preOrgan(){
		// Returns true only when the current node has a parent; at the root, or before any node is
		// set, nothing changes.
		boolean isPre = false;
		if(curNode != null){
			RyOrganizationNode parent = curNode.getParent();
			if(parent != null){
				// Removing the current node first leaves the parent as the path's tail, so setNode
				// does not add it again.
				listDatas.remove(curNode);
				setNode(parent);
				isPre = true;
			}
		}
		return isPre;
	}

	@UiThread(propagation = UiThread.Propagation.REUSE)
	void setListData(final Collection<RyOrganizationNode> lists){
		adapter.setData(lists);
		adapter.notifyDataSetChanged();
		// Scrolls back to the top so a new level starts at its first entry.
		pullToRefreshRooyeeScrollView.getRefreshableView().scrollTo(0, 0);
	}

	void setTitleAdapter(){
		titleAdapter.setData(listDatas);
		titleAdapter.notifyDataSetChanged();
		// Keeps the current node, the last path entry, visible in the breadcrumb bar.
		recyclerView.scrollToPosition(listDatas.size() - 1);
	}

	/**
	 * 接收到状态的改变事件，之后即是唤醒视图调整显示
	 */
	public void onEventMainThread(RyPresenceManager.RyEventXMPPPresence presence){
		// One refresh is enough once any shown item matches the presence JID, so the loop stops at
		// the first match.
		for(RyOrganizationNode item : adapter.getDatas()){
			if(XMPPUtils.sameJid(item.getJid(), presence.getJid(), false)){
				adapterBean.refreshView(adapter, true);
				break;
			}
		}
	}

	/**
	 * 有机构的修改，则进行更新
	 */
	public void onEventMainThread(RyOrganization.RyEventXMPPOrganizationChanged node) {
		// Resets navigation to the root and discards the current path.
		setRootNode();
	}

	public void onEventMainThread(RyEvent.ChooseContactChangedEvent event){
		adapter.notifyDataSetChanged();
	}
}
