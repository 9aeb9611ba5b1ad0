/*
 * Lists push notification history from a PushNotificationHistoryInfoViewModel passed in the
 * arguments, or shows an animated empty view when there is nothing to list. newInstance puts the
 * view model into the bundle under the same key that the lazy viewModel property reads back.
 * onViewCreated picks one of two layouts. It shows a RecyclerView, with an adapter over a copy of
 * historyList, only when historyCount is above zero and historyList is not empty. In every other
 * case it shows the empty view. Item taps go to the host listener, which is registered in onAttach
 * and cleared in onDetach.
 */
package jp.co.jalrelin.exreserve.fragment.push_notification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentPushNotificationHistoryListBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.PushNotificationHistoryListResult
import jp.co.jalrelin.exreserve.view.adapter.PushNotificationHistoryListAdapter
import jp.co.jalrelin.exreserve.viewmodel.push_notification.PushNotificationHistoryInfoViewModel

class PushNotificationHistoryListFragment : BaseFragment() {
    // バインディングインスタンス
    private var _binding: FragmentPushNotificationHistoryListBinding? = null
    /**
     * checkNotNull throws IllegalStateException if the binding is used before onCreateView or
     * after onDestroyView.
     */
    private val binding: FragmentPushNotificationHistoryListBinding get() = checkNotNull(_binding)

    // View Model取得
    private val viewModel: PushNotificationHistoryInfoViewModel by lazy{
        (arguments?.getSerializable("push_notification_history_info_view_model")
                as PushNotificationHistoryInfoViewModel)
    }

    // リスナー
    private var listener: PushNotificationHistoryListListener? = null
    interface PushNotificationHistoryListListener {
        fun onNotificationSelected(historyNo: Int)
    }

    companion object{
        /**
         * The bundle key must equal the one read by the lazy viewModel property; the view model is
         * stored as a Serializable.
         */
        fun newInstance(
            viewModel: PushNotificationHistoryInfoViewModel
        ) =
            PushNotificationHistoryListFragment().apply {
                // データ格納
                arguments = bundleOf("push_notification_history_info_view_model" to viewModel)
            }
    }

    override fun onAttach(
        context: Context
    ) {
        super.onAttach(context)
        //リスナー登録
        if (context is PushNotificationHistoryListListener) {
            // If the host does not implement the interface, item taps do nothing, because
            // onItemClick calls the listener through a safe call.
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPushNotificationHistoryListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding here lets the view hierarchy be collected while the fragment stays
        // alive.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        //リスナー解除
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both checks must pass to show the list: historyCount 3 with an empty historyList, or
        // historyCount 0 with two entries, both fall through to the empty view.
        super.onViewCreated(view, savedInstanceState)

        // 通知履歴が存在する場合
        if(viewModel.historyCount > 0 && viewModel.historyList.isNotEmpty()){
            // View取得
            val recyclerView = binding.recyclerView

            // Layout設定
            recyclerView.visibility = View.VISIBLE
            // A default LinearLayoutManager lays the rows out vertically; the adapter below gets a
            // separate list made by toMutableList.
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

            //　RecyclerView用Adapter定義
            val pushNotificationHistoryListAdapter = PushNotificationHistoryListAdapter(viewModel.historyList.toMutableList())

            //アイテムクリック処理
            pushNotificationHistoryListAdapter.setOnItemClickListener { position, model ->
                onItemClick(model, position)
            }

            //設定
            recyclerView.adapter = pushNotificationHistoryListAdapter

            // 情報なしView更新
            binding.noItemViewParent.noItemLayout.visibility = View.GONE
        } else {
            //　非表示設定
            binding.recyclerView.visibility = View.GONE

            // 情報なしView更新
            binding.noItemViewParent.noItemLayout.visibility = View.VISIBLE

            //　アニメーション設定
            binding.noItemViewParent.animationView.setAnimation("ani_train_01.json")
        }
    }

    /**
     * The toolbar title is applied again on every resume.
     */
    override fun onResume() {
        super.onResume()
        // ActionBar設定
        setupToolbarTitle(
            getString(R.string.notification_list),
            true
        )
    }

    /**
     * アイテムクリック
     * @param item クリックアイテム
     * @param index インデックス
     */
    private fun onItemClick(item: PushNotificationHistoryListResult, index: Int){
        // The listener gets the value of item.reservationNumber converted to Int, not the list position.
        listener?.onNotificationSelected(item.reservationNumber.toInt())
    }
}
