/*
 * Shows a centered dialog for picking one project from a list. The list holds five fixed entries
 * followed by the entries saved in HistoryManager, and it can be extended through
 * ProjectCreateDialog or trimmed by deleting rows. The mutable projects list backs ProjectAdapter,
 * and every selection change flips isCheck on its items and then calls notifyDataSetChanged.
 * viewCreated fills the list and wires the listeners. Confirming copies the first checked item
 * into projectListBean, and dismiss hands that field to the DismissListener before closing.
 */
package com.app.schedule.ui.editdialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dj.wifi.yuelian.R
import com.common.utils.ClickUtils
import com.common.utils.ToastUtils
import com.drarerex.poeiejxs.uieooxlsxx.history.HistoryManager
import com.melvotor.calendar.ui.adapter.ProjectAdapter
import com.quatezo.olkeuxs.ProjectListBean

import java.util.ArrayList

/**
 * projectListBean starts as the caller's current project and is overwritten by confirm or
 * updateProject; it is the value reported on dismiss.
 */
class ProjectPickerDialog(var mcontext: Context, var projectListBean: ProjectListBean? = null) :
    CenterDialogBase() {

    /**
     * Called on every dismiss, including the close button, so it may receive null or the unchanged
     * initial bean.
     */
    interface DismissListener {
        fun onDismiss(chosenProject: ProjectListBean?)
    }

    private var mListener: DismissListener? = null

    /**
     * Created on the first double click and reused afterwards, while its listener is replaced on
     * each click.
     */
    private var newCreatProjectDialog: ProjectCreateDialog? = null

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.liajcti_wjmxsw).setOnClickListener { dismiss() }
        // With an empty list nothing happens and the dialog stays open. If no row is checked,
        // projectListBean keeps its earlier value, so the toast shows only when that value was
        // null.
        requireView().findViewById<TextView>(R.id.ckgnpdg_vwsttnf_iyjq).setOnClickListener {
            if (projects.size > 0) {
                for (i in projects.indices) {
                    if (projects[i].isCheck) {
                        projectListBean = projects[i]
                        break
                    }
                }
                if (projectListBean == null) {
                    Toast.makeText(mcontext, "请选择项目", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                dismiss()
            }
        }


        // Must run before the adapter gets the list so the first layout already shows the checked
        // row.
        initProjects()

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.bonzni_wqxkilu_fkysr)
        recyclerView?.let {
            it.adapter = mAdapter
            // The adapter receives this same list object, so the in-place edits below appear after
            // notifyDataSetChanged.
            mAdapter.setNewInstance(projects)
        }
        val doubleClickView = requireView().findViewById<TextView>(R.id.cpqbn_vpkm_zvwc)
        ClickUtils.doubleClick(doubleClickView, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Only saved entries count toward the cap, so with exactly 10 saved, the create
                // dialog is not opened.
                if (HistoryManager.getHistoryList() != null) {
                    if (HistoryManager.getHistoryList().size == 10) {
                        ToastUtils.showLong("自定义已达上限")
                        return
                    }
                }
                if (newCreatProjectDialog == null) {
                    newCreatProjectDialog = ProjectCreateDialog(mcontext, 1)
                }
                newCreatProjectDialog?.setNewProjectListener(object : ProjectCreateDialog.NewProjectListener {
                    override fun comfrimProjectLabel(
                        labelLevel: Int,
                        labelBgLevel: Int,
                        projectName: String
                    ) {
                        if (projects.size > 0) {
                            for (i in projects.indices) {
                                projects[i].isCheck = false
                            }
                        }
                        // Both copies share one timestamp; the list copy is checked, while the
                        // stored copy is saved unchecked.
                        val lastModify = System.currentTimeMillis()
                        projects.add(
                            ProjectListBean(
                                projectName, labelLevel, labelBgLevel, true,
                                lastModify
                            )
                        )
                        mAdapter.notifyDataSetChanged()
                        //保存
                        val historyBean = ProjectListBean(
                            projectName, labelLevel, labelBgLevel, false, lastModify
                        )
                        HistoryManager.insertHistory(historyBean)
                    }
                })
                newCreatProjectDialog?.showNow(childFragmentManager, "newCreatProjectDialog")
                // showNow commits the fragment synchronously, so the name can be cleared right
                // after it.
                newCreatProjectDialog?.clearProjectName()
            }
        })


        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    // Row tap keeps single selection: all rows are cleared, then the tapped one is
                    // set.
                    R.id.uuthu_vhpzw_zaccd -> {
                        for (i in projects.indices) {
                            projects[i].isCheck = false
                        }
                        projects[position].isCheck = true
                        mAdapter.notifyDataSetChanged()
                    }
                    R.id.yyar_ryaxrx -> {
                        //删除
                        HistoryManager.deleteHistory(projects[position])
                        projects.removeAt(position)
                        mAdapter.notifyDataSetChanged()
                    }
                }

            }

        })

    }


    val projects: MutableList<ProjectListBean> = ArrayList()
    private fun initProjects() {
        // Fills only while empty, so a recreated view does not duplicate rows. For example, with 3
        // saved entries the list becomes 8 items, fixed at 0..4 and saved at 5..7.
        if (projects.size == 0) {
            projects.addAll(HistoryManager.getHistoryList())
            projects.add(
                0, ProjectListBean(
                    "无",
                    0, 0,
                    true
                )
            )
            projects.add(1, ProjectListBean("工作", 1, 18))
            projects.add(2, ProjectListBean("生活", 2, 6))
            projects.add(3, ProjectListBean("购物", 3, 14))
            projects.add(4, ProjectListBean("旅行", 4, 3))
        }
        if (projects.size > 0) {
            projectListBean?.let {
                // A bean without a name or with iconLevel 0 keeps the default check on the first
                // entry. Otherwise rows are cleared up to the first case-sensitive name match, and
                // if no name matches, every row ends unchecked.
                if (it.projectName.isNullOrEmpty() || it.iconLevel == 0) {
                    return
                }
                for (i in projects.indices) {
                    projects[i].isCheck = false
                    if (projects[i].projectName.equals(it.projectName, false)) {
                        projects[i].isCheck = true
                        break
                    }
                }
            }
        }
    }


    /**
     * Needs the view to exist, because requireView throws before then. It always replaces
     * projectListBean but only changes checks in the fallback case.
     */
    fun updateProject(mprojectListBean: ProjectListBean?) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.bonzni_wqxkilu_fkysr)
        recyclerView?.let {
            projectListBean = mprojectListBean
            if (projects.size > 0) {
                val bean = projectListBean
                // Without a named project the selection falls back to the first entry
                if (bean == null || (bean.projectName.isNullOrEmpty() && bean.iconLevel == 0)) {
                    for (i in projects.indices) {
                        projects[i].isCheck = false
                    }
                    projects[0].isCheck = true
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    fun setDismissListener(listener: DismissListener) {
        mListener = listener
    }

    override fun dismiss() {
        // Reports before closing, for both the close button and a successful confirm.
        mListener?.onDismiss(projectListBean)
        super.dismiss()
    }


    private val mAdapter: ProjectAdapter by lazy {
        ProjectAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because it has to be in place before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.hbyjabs_tdyr)
    }

    override fun getLayoutId() = R.layout.icbkf_jxxy
}
