/*
 * Shows the book-city feed as a RecyclerView where each BookCityListItem picks a card layout by
 * its view_type. Each holder binds one card and opens a book, a book list, the rank page or a
 * settings screen when tapped. cards is the same list the caller passed in, and updateCards
 * rewrites it in place through DiffUtil. channel is read when child adapters are built or a click
 * fires, so a change only reaches adapters and clicks that come later. The rank card drives a
 * horizontal category list, a MagicIndicator tab bar and a ViewPager2 of fragments; the type 4
 * card can append pages from ApiService behind a trailing load-state footer.
 */
package com.calmeno.novel.ui.home.bookCity.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.torbebex.basic.BasicResource
import com.torbebex.reader.manager.report.ReportManager
import com.calmeno.novel.manager.NavHelper
import com.calmeno.novel.model.BookViewModel
import com.calmeno.novel.ui.home.bookCity.BookListFragment
import com.calmeno.novel.ui.home.bookCity.InnerRankBoardFragment
import com.calmeno.novel.ui.home.bookCity.adapter.navigator.BookCityRankTabAdapter
import com.mitabex.basic.ext.hasItems
import com.mitabex.basic.ext.toBook
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.ext.setPagerTouchSlopQuadruple
import com.mitabex.basic.ext.startSpinning
import com.mitabex.basic.ext.stopSpinning
import com.mitabex.basic.model.BookCityListItem
import com.mitabex.basic.model.BookList
import com.mitabex.basic.model.RankCategory
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.rx.SchedulerHelper
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.BaseLazyFragment
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.ViewPagerHelper
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemBookCityRecycleviewType0Binding
import com.talrovan.reader.databinding.ItemBookCityRecycleviewType1Binding
import com.talrovan.reader.databinding.ItemBookCityRecycleviewType2Binding
import com.talrovan.reader.databinding.ItemBookCityRecycleviewType3Binding
import com.talrovan.reader.databinding.ItemBookCityRecycleviewType4Binding
import com.talrovan.reader.databinding.ItemBookCityRecycleviewType5Binding

import io.reactivex.rxkotlin.subscribeBy

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.AppUtils
import net.ralterio.kit.utils.loadRoundedCenterCrop
import net.ralterio.kit.utils.router.BookRouter

/**
 * type is passed on to every rank-board fragment the rank card creates, with "推荐" used in its
 * place when it is null.
 */
class BookCityAdapter(
    bookCityCards : MutableList<BookCityListItem> ,
    val viewModel : BookViewModel ,
    val type : String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Holds the constructor list itself, not a copy, so updateCards also changes the caller's
	 * list.
	 */
	var cards = bookCityCards
	/**
	 * Read by the holders, their item adapters and the click handlers; adapters keep the value
	 * they got when they were built.
	 */
	var channel : String = "推荐"

	/**
	 * Holder for the rank card: a horizontal list of primary categories picks which subcategories
	 * fill the tab bar and the pager below it.
	 */
	inner class BookCityType1RecycleHolder(val binding : ItemBookCityRecycleviewType1Binding) :
		RecyclerView.ViewHolder(binding.root) {
		private var rankCategories : List<RankCategory>? = null
		private var pagerAdapter : FragmentStateAdapter? = null
		private var pageChangeCallback : ViewPager2.OnPageChangeCallback? = null
		private var navigator : CommonNavigator? = null
		/**
		 * The cast assumes the item view was inflated in a FragmentActivity; the pager's
		 * FragmentStateAdapter and the navigator both need it.
		 */
		val activity = binding.root.context as FragmentActivity
		/**
		 * Maps a pager position to the fragment createFragment last built for it, so the page
		 * callback can start lazy loading on the page that was selected.
		 */
		private val fragments = mutableMapOf<Int , Fragment>()

		/**
		 * Draws the category names and reports a tap on one that is not already selected; the
		 * selection starts at the first entry.
		 */
		inner class PrimaryCategoryAdapter(
			private val categories : List<RankCategory> , private val onItemClick : (Int , RankCategory) -> Unit
		) : RecyclerView.Adapter<PrimaryCategoryAdapter.CategoryViewHolder>() {
			private var selectedPosition = 0
			inner class CategoryViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
				val textView : TextView = itemView.findViewById(R.id.tv_category)
			}
			override fun onCreateViewHolder(parent : ViewGroup , viewType : Int) : CategoryViewHolder {
				val itemView = LayoutInflater.from(parent.context)
					.inflate(R.layout.item_primary_category , parent , false)
				return CategoryViewHolder(itemView)
			}

			// The click lambda captures the position from bind time, so it relies on
			// notifyDataSetChanged rebinding every row after a change.
			override fun onBindViewHolder(holder : CategoryViewHolder , @SuppressLint("RecyclerView") position : Int) {
				val category = categories[position]
				holder.textView.text = category.primaryCategory ?: ""
				val isSelected = selectedPosition == position
				holder.textView.setTextColor(if (isSelected) Color.parseColor("#000000") else Color.parseColor("#FF999999"))
				holder.textView.textSize = if (isSelected) 18f else 15f
				// Tapping the selected category does nothing; tapping another moves the highlight
				// (black 18sp, other rows grey 15sp), redraws all rows, then rebuilds the pager
				// through onItemClick.
				holder.itemView.setOnClickListener {
					if (selectedPosition != position) {
						selectedPosition = position
						notifyDataSetChanged()
						onItemClick(position , category)
					}
				}
			}

			override fun getItemCount() : Int = categories.size
		}

		/**
		 * Rebuilds the tab titles, page listener and pager adapter for one primary category; bind
		 * calls it for the first category and each category tap calls it again.
		 */
		private fun updateSecondaryTabsAndViewPager(primaryCategory : String , subcategories : List<String>) {
			// The navigator is made once per holder and only gets a new tab adapter on later
			// calls; a tab tap moves the pager to that index with animation.
			if (navigator == null) {
				navigator = CommonNavigator(activity)
			}

			navigator?.adapter = BookCityRankTabAdapter(subcategories) { index ->
				binding.viewPager.setCurrentItem(index , true)
			}

			binding.magicIndicator.navigator = navigator?.apply {
				isSkimOver = false
				isAdjustMode = false
				rightPadding = SizeUtils.dp2px(4f)
			}

			// Puts an 8dp-wide divider between tab titles, which only spaces them apart because
			// the ColorDrawable draws nothing visible.
			navigator?.titleContainer?.apply {
				showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
				dividerDrawable = object : ColorDrawable() {
					override fun getIntrinsicWidth() : Int = UIUtil.dip2px(activity , 8.0)
				}
			}

			// Binding keeps the indicator in step with the pager's scroll and selection.
			ViewPagerHelper.bind(binding.magicIndicator , binding.viewPager)

			// One callback object is reused; unregistering it before registering again keeps it
			// from being added twice when this method runs for each category tap.
			if (pageChangeCallback == null) {
				pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
					override fun onPageSelected(position : Int) {
						(fragments[position] as? BaseLazyFragment)?.onLazyLoad()
					}
				}
			}
			pageChangeCallback?.let {
				binding.viewPager.unregisterOnPageChangeCallback(it)
				binding.viewPager.registerOnPageChangeCallback(it)
			}

			// Created again on each call, so its pages use the primaryCategory and subcategories
			// passed on this call.
			fragments.clear()
			run {
				// A new adapter on each call makes ViewPager2 drop the old pages; for example,
				// subcategories ["A", "B", "C"] give three pages titled A, B and C.
				pagerAdapter = object : FragmentStateAdapter(activity) {
					override fun createFragment(position : Int) : Fragment {
						// Each page gets the adapter's type and channel, then its own channel
						// field is set to the primary category name.
						val fragment = InnerRankBoardFragment.newInstance(
							this@BookCityAdapter.type ?: "推荐" ,
							this@BookCityAdapter.channel
						)
						fragment.channel = primaryCategory
						fragment.title = subcategories[position]
						fragments[position] = fragment
						return fragment
					}

					override fun getItemCount() : Int = subcategories.size
				}
			}
			pagerAdapter?.let {
				binding.viewPager.adapter = it
			}
		}

		/**
		 * A new PrimaryCategoryAdapter is built on every bind, so the highlight returns to the
		 * first category whenever the card is rebound.
		 */
		fun bind(bookCityCard : BookCityListItem) {
			rankCategories = bookCityCard.rank
			val adapter = PrimaryCategoryAdapter(bookCityCard.rank ?: ArrayList()) { _ , category ->
				updateSecondaryTabsAndViewPager(category.primaryCategory ?: "" , category.subcategory ?: ArrayList())
			}
			binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context , LinearLayoutManager.HORIZONTAL , false)
			binding.recyclerView.adapter = adapter

			binding.viewPager.setPagerTouchSlopQuadruple()
			// A card with no rank list leaves the category row empty and gives the pager zero
			// pages.
			val primary = rankCategories?.firstOrNull()
			updateSecondaryTabsAndViewPager(primary?.primaryCategory ?: "" , primary?.subcategory ?: ArrayList())
		}
	}

	/**
	 * Lets DiffUtil match cards across an update: identity is view_type plus title, and content is
	 * full equality.
	 */
	private class BookCityDiffCallback(
		private val oldList : List<BookCityListItem> , private val newList : List<BookCityListItem>
	) : DiffUtil.Callback() {
		override fun getOldListSize() : Int = oldList.size

		override fun getNewListSize() : Int = newList.size

		/**
		 * Two cards with the same view type and title count as one card that moved or changed,
		 * even if their books differ.
		 */
		override fun areItemsTheSame(oldItemPosition : Int , newItemPosition : Int) : Boolean {
			val oldItem = oldList[oldItemPosition]
			val newItem = newList[newItemPosition]
			return oldItem.view_type == newItem.view_type && oldItem.title == newItem.title
		}

		override fun areContentsTheSame(oldItemPosition : Int , newItemPosition : Int) : Boolean {
			val oldItem = oldList[oldItemPosition]
			val newItem = newList[newItemPosition]
			// Contents count as the same only when the items are equal, so a card whose books
			// changed is rebound by updateCards.
			return oldItem == newItem
		}
	}

	/**
	 * The diff must run before cards is cleared, because the callback reads the same list object
	 * as oldList; clearing first would diff against an empty list.
	 */
	fun updateCards(newData : List<BookCityListItem>) {
		val diffCallback = BookCityDiffCallback(cards , newData)
		val diffResult = DiffUtil.calculateDiff(diffCallback)
		cards.clear()
		cards.addAll(newData)
		diffResult.dispatchUpdatesTo(this)
	}

	/**
	 * Maps view type to layout: type 1 uses the Type2 layout and holder, type 2 uses the Type1
	 * rank layout, types 3 to 5 use their matching ones, and any other value gets an empty
	 * placeholder.
	 */
	override fun onCreateViewHolder(parent : ViewGroup , viewType : Int) : RecyclerView.ViewHolder {
		return when (viewType) {
			// The four-column grid and its 10dp divider are set once when the holder is created,
			// not on each bind.
			VIEW_TYPE_1 -> {
				val binding = ItemBookCityRecycleviewType2Binding.inflate(LayoutInflater.from(parent.context) ,
				                                                          parent ,
				                                                          false)
				binding.recyclerView.layoutManager = GridLayoutManager(binding.root.context , 4)
				binding.recyclerView.context.dividerBuilder()
					.size(BasicResource.dp2px(10))
					.color(ResUtils.getColor(R.color.book_city_divider))
					.build()
					.addTo(binding.recyclerView)
				return BookCityType2RecycleHolder(binding)
			}

			VIEW_TYPE_2 -> {
				val binding = ItemBookCityRecycleviewType1Binding.inflate(LayoutInflater.from(parent.context) , parent , false)
				// channel is read when the title is clicked, so the rank page gets the adapter's
				// current channel.
				binding.titleView.setOnClickListener {
					BookRouter.openRankPage(parent.context as FragmentActivity , channel)
				}
				return BookCityType1RecycleHolder(binding)
			}

			VIEW_TYPE_3 -> {
				val binding = ItemBookCityRecycleviewType3Binding.inflate(LayoutInflater.from(parent.context) ,
				                                                          parent ,
				                                                          false)
				binding.recyclerView.layoutManager = GridLayoutManager(binding.root.context , 4)
				binding.recyclerView.context.dividerBuilder()
					.size(BasicResource.dp2px(10))
					.color(ResUtils.getColor(R.color.book_city_divider))
					.build()
					.addTo(binding.recyclerView)
				return BookCityType3RecycleHolder(binding)
			}

			VIEW_TYPE_4 -> {
				val binding = ItemBookCityRecycleviewType4Binding.inflate(LayoutInflater.from(parent.context) ,
				                                                          parent ,
				                                                          false)
				binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context)

				binding.recyclerView.context.dividerBuilder()
					.size(BasicResource.dp2px(10))
					.color(ResUtils.getColor(R.color.book_city_divider))
					.build()
					.addTo(binding.recyclerView)

				return BookCityType4RecycleHolder(binding)
			}

			VIEW_TYPE_5 -> {
				val binding = ItemBookCityRecycleviewType5Binding.inflate(LayoutInflater.from(parent.context) ,
				                                                          parent ,
				                                                          false)
				return BookCityType5RecycleHolder(binding)
			}

			else -> {
				// The fallback holder is bound to nothing by onBindViewHolder, so cards of unknown
				// type, and type 5 when hidden, show only the Type0 layout.
				val binding = ItemBookCityRecycleviewType0Binding.inflate(LayoutInflater.from(parent.context) ,
				                                                          parent ,
				                                                          false)
				val defaultHolder = object : RecyclerView.ViewHolder(binding.root) {}
				defaultHolder
			}
		}
	}

	/**
	 * Holders not listed here, such as the fallback one, are left unbound.
	 */
	override fun onBindViewHolder(holder : RecyclerView.ViewHolder , position : Int) {
		when (holder) {
			is BookCityType1RecycleHolder -> holder.bind(cards[position])
			is BookCityType2RecycleHolder -> holder.bind(cards[position])
			is BookCityType3RecycleHolder -> holder.bind(cards[position])
			is BookCityType4RecycleHolder -> holder.bind(cards[position])
			is BookCityType5RecycleHolder -> holder.bind(cards[position])
		}
	}

	override fun getItemCount() : Int = cards.size

	/**
	 * A null view_type becomes 0; type 5 also becomes 0 while SPUtils.preferenceSetState().value
	 * is true, which swaps the preference card for the placeholder.
	 */
	override fun getItemViewType(position : Int) : Int {
		val viewType = cards[position].view_type ?: 0
		return if (viewType == 5 && SPUtils.preferenceSetState().value) {
			0
		} else {
			viewType
		}
	}

	/**
	 * Holder for the recommended-rank card: one large top book, a grid of further books, and a
	 * refresh button that loads a new set.
	 */
	inner class BookCityType2RecycleHolder(val binding : ItemBookCityRecycleviewType2Binding) :
		RecyclerView.ViewHolder(binding.root) {
		/**
		 * Built lazily on first use, taking the channel value current at that moment.
		 */
		private val itemAdapter : BookCityType2ItemAdapter by lazy { BookCityType2ItemAdapter(ArrayList() , channel) }

		@SuppressLint("SetTextI18n")
		fun bind(bookCate : BookCityListItem) {
			binding.moreView.text = bookCate.title.toString()

			val books : MutableList<BookList>? = bookCate.books
			// firstOrNull reads the top book without changing the card's own list; the grid
			// below is filled from the books after it.
			val topBook = books?.firstOrNull()

			binding.coverView.loadRoundedCenterCrop(topBook?.cover ?: "" , BasicResource.dp2px(8))
			binding.subtitleView.text = topBook?.book_name ?: ""
			binding.timeView.text = topBook?.long_intro ?: topBook?.intro ?: ""
			// Only is_serial equal to true gives the first label; false, null or no top book all
			// give "完结".
			val isSerial = if (topBook != null && topBook.is_serial == true) "连载中" else "完结"
			val category = topBook?.category ?: ""
			// A null category is shown as empty; a null word_count counts as 0.
			binding.titleView.text = category + " · " + isSerial + " · " + AppUtils.formatWordCount(topBook?.word_count ?: 0)
			// The cover, name and intro only get click handlers when there is a top book; each tap
			// opens it and reports a place click when it has a book_id.
			if (topBook != null) {
				arrayOf<View>(binding.coverView , binding.subtitleView , binding.timeView).forEach { view ->
					view.setOnClickListener {
						BookRouter.openBook(binding.root.context as Activity , topBook.toBook() , channel)
						// 上报
						topBook.book_id?.let { bookId ->
							ReportManager.reportBookPlaceClick(bookId , "recommend_rank")
						}
					}
				}
			}
			// The grid skips the top book. For example, 10 books leave 9 after drop(1), and since
			// 9 is more than 5, subList(1, 5) shows books 3 to 6; with 5 or fewer left, all of
			// them are shown.
			val allBooks = bookCate.books?.drop(1) ?: ArrayList()
			val subList = (if (allBooks.size > 5) allBooks.subList(1 , 5) else allBooks).toMutableList()

			// The item adapter is attached only once, and its list is refilled on each bind.
			if (binding.recyclerView.adapter == null) {
				binding.recyclerView.adapter = itemAdapter
			}
			itemAdapter.bookLists.clear()
			itemAdapter.bookLists.addAll(subList)
			itemAdapter.notifyDataSetChanged()

			// Refresh spins the icon and asks the view model for a new channel list; the icon
			// stops 500ms after either success or failure.
			binding.frameLayout.setOnClickListener {
				binding.iconView.startSpinning()
				viewModel.fetchChannelBookList(
					"" ,
					{ list ->
						val firstBook = list.removeFirstOrNull()
						binding.coverView.loadRoundedCenterCrop(firstBook?.cover ?: "" , BasicResource.dp2px(8))
						binding.subtitleView.text = firstBook?.book_name.toString()
						binding.timeView.text = firstBook?.long_intro ?: firstBook?.intro ?: ""
						if (firstBook != null) {
							arrayOf<View>(binding.coverView , binding.subtitleView , binding.timeView).forEach { view ->
								view.setOnClickListener {
									BookRouter.openBook(binding.root.context as Activity , firstBook.toBook() , channel)
									// 上报
									firstBook.book_id?.let { bookId ->
										ReportManager.reportBookPlaceClick(bookId , "recommend_rank")
									}
								}
							}
						}
						// The same slice as in bind: over 5 remaining books gives positions 1 to
						// 4, otherwise all of them.
						val subBooks = (if (list.size > 5) list.subList(1 , 5) else list).toMutableList()

						itemAdapter.bookLists.clear()
						itemAdapter.bookLists.addAll(subBooks)
						itemAdapter.notifyDataSetChanged()

						binding.iconView.postDelayed({
							binding.iconView.stopSpinning()
						} , 500)
					} ,
					{
						binding.iconView.postDelayed({
							binding.iconView.stopSpinning()
						} , 500)
					}
				)
			}
		}
	}

	/**
	 * Holder for a book-list card: shows at most eight books in a four-column grid and opens the
	 * full list on tap.
	 */
	inner class BookCityType3RecycleHolder(val binding : ItemBookCityRecycleviewType3Binding) :
		RecyclerView.ViewHolder(binding.root) {
		private val itemAdapter : BookCityType3ItemAdapter by lazy { BookCityType3ItemAdapter(ArrayList() , channel) }

		fun bind(bookCate : BookCityListItem) {
			binding.titleView.text = bookCate.title.toString()
			var books : MutableList<BookList> = bookCate.books ?: ArrayList()

			// Keeps only the first eight books; fewer are used as they are.
			books = (if (books.size > 8) books.take(8) else books).toMutableList()

			if (binding.recyclerView.adapter == null) {
				binding.recyclerView.adapter = itemAdapter
			}

			// The item adapter gets this trimmed list object itself, and the same list is copied
			// into the static cache when the card is tapped.
			itemAdapter.cateList = books
			itemAdapter.notifyDataSetChanged()
			binding.frameLayout.setOnClickListener {
				val bundle = Bundle()
				bundle.putString("param_type" , bookCate.more_params ?: "")
				bundle.putString("param_title" , bookCate.title ?: "")
				// 分类渠道
				bundle.putString("param_channel" , channel)
				// 在跳转之前清空静态变量
				BookListFragment.cachedBookLists.clear()
				// Only the books shown on the card, at most eight, are passed to BookListFragment
				// through the static list; the bundle carries more_params, the title and the
				// channel.
				BookListFragment.cachedBookLists.addAll(books)

				ContainerActivity.launch(
					binding.root.context , BookListFragment::class.java , bundle
				)
			}
		}
	}

	/**
	 * Holder for the guess-you-like card: starts with the card's books and can append further
	 * pages, ten at a time, from the API.
	 */
	inner class BookCityType4RecycleHolder(val binding : ItemBookCityRecycleviewType4Binding) :
		RecyclerView.ViewHolder(binding.root) {
		/**
		 * Created with the holder, so it keeps the channel value from that moment even if channel
		 * changes later.
		 */
		val itemAdapter = BookCityType4ItemAdapter(binding.root.context , channel)
		private var loadMoreHelper : QuickAdapterHelper? = null
		/**
		 * The last page already shown; bind resets it to 1, and requestNextPage asks for page + 1.
		 */
		var page = 1

		/**
		 * Returns false without a request while a load is running, so repeated calls cannot start
		 * a second request; otherwise it marks the footer Loading before requesting.
		 */
		fun loadMore() : Boolean {
			if (loadMoreHelper?.trailingLoadStateAdapter?.loadState is LoadState.Loading) {
				return false
			}

			loadMoreHelper?.trailingLoadStateAdapter?.loadState = LoadState.Loading
			//  联网加载数据
			requestNextPage()
			return true
		}

		fun bind(bookCate : BookCityListItem) {
			binding.titleView.text = bookCate.title.toString()
			val books : MutableList<BookList> = bookCate.books ?: ArrayList()
			// Shows at most the first 20 books from the card.
			val subBooks = (if (books.size > 20) books.take(20) else books).toMutableList()

			itemAdapter.submitList(subBooks)
			page = 1
			// The load-more helper is built once per holder with automatic loading off and a
			// listener that does nothing, so more pages only load when loadMore is called.
			if (loadMoreHelper == null) {
				loadMoreHelper = QuickAdapterHelper.Builder(itemAdapter).setTrailingLoadStateAdapter(
					object : TrailingLoadStateAdapter.OnTrailingListener {
						override fun onLoad() {

						}

						override fun onFailRetry() {
						}

						override fun isAllowLoading() : Boolean {
							return super.isAllowLoading()
						}
					}).build().apply { trailingLoadStateAdapter?.isAutoLoadMore = false }

				loadMoreHelper?.trailingLoadStateAdapter?.loadState = LoadState.None
				binding.recyclerView.adapter = loadMoreHelper?.adapter

				(binding.recyclerView.layoutManager as? GridLayoutManager)?.let { layoutManager ->
					layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
						// Positions past the item adapter's count belong to the footer, which
						// takes the whole row; for example, with 20 books and 4 spans, position 20
						// gets span 4. This only applies when the list has a grid layout manager.
						override fun getSpanSize(position : Int) : Int {
							// 如果是底部 item，则占满一行，否则占一格
							return if (position >= itemAdapter.itemCount) layoutManager.spanCount else 1
						}
					}
				}
			}
		}

		/**
		 * Asks for the next page with size 10, the current channel and empty filter strings. A
		 * non-empty valid result is appended and page goes up by one; an empty or invalid one
		 * marks the end; an error sets the footer to Error.
		 */
		private fun requestNextPage() {
			ApiService.requestService.requestBookCityGuessList(
				channel , page + 1 , 10 , "" , "" , ""
				, ""
			).compose(SchedulerHelper.schedulerHelper()).subscribeBy(
				onError = {
					// 处理加载失败的情况
					loadMoreHelper?.trailingLoadStateAdapter?.loadState = LoadState.Error(it)
				} ,
				onNext = { result ->
					// 处理加载成功的情况
					if (result.checkResultAvailable() && result.data.hasItems()) {
						// Stops any fling in progress before new items are added below.
						binding.recyclerView.fling(0 , 0)

						page++
						itemAdapter.addAll(result.data ?: emptyList())

						loadMoreHelper?.trailingLoadStateAdapter?.loadState = LoadState.None

						// 在下一个消息循环中处理滚动，确保布局完成
						binding.recyclerView.post {
							// 再次请求布局，确保滚动准确
							binding.recyclerView.requestLayout()
							// The second post waits for the layout that requestLayout asked for,
							// so the last position exists before it scrolls there.
							binding.recyclerView.post {
								binding.recyclerView.scrollToPosition(itemAdapter.itemCount - 1)
							}
						}
					} else {
						// 没有更多数据了
						loadMoreHelper?.trailingLoadStateAdapter?.loadState = LoadState.NotLoading(true)
					}
				})
		}
	}

	/**
	 * Holder for the preference card: tapping anywhere opens the novel preference settings.
	 */
	inner class BookCityType5RecycleHolder(
		val binding : ItemBookCityRecycleviewType5Binding
	) : RecyclerView.ViewHolder(binding.root) {

		fun bind(bookCate : BookCityListItem) {
			// 设置点击事件
			binding.root.setDebouncedClickListener {
				// runCatching swallows any failure from the Activity cast or the navigation, so a
				// failed tap does nothing and does not crash.
				runCatching {
					// 跳转到偏好设置页面
					val item = TaskCenterItem().apply {
						action = "novel_preferences_setting"
					}
					NavHelper.navigate(binding.root.context as Activity , item)
				}
			}
		}
	}

	/**
	 * The view_type values the server sends, as mapped in onCreateViewHolder; every other value,
	 * including 0, falls back to the placeholder layout.
	 */
	companion object {
		const val VIEW_TYPE_1 = 1;

		const val VIEW_TYPE_2 = 2;

		const val VIEW_TYPE_3 = 3;

		const val VIEW_TYPE_4 = 4;

		const val VIEW_TYPE_5 = 5;
	}


}
