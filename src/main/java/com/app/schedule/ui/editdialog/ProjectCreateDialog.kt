/*
 * Builds a centered dialog for picking a project icon, a color and a name, then hands the picks to
 * a NewProjectListener. An 18-entry icon list and an 18-entry color list share the state level and
 * levelBg, both 1-based with 0 meaning nothing picked. Taps on either list update this state and
 * recolor the selected icon. With type 2 only the color list shows, while type 1 starts with the
 * first icon and first color picked. Confirm validates the picks and reports them; cancel only
 * dismisses.
 */
package com.app.schedule.ui.editdialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.dj.wifi.yuelian.R
import com.drarerex.poeiejxs.uieooxlsxx.history.MonthColors
import com.melvotor.calendar.ui.adapter.DualIconAdapter
import com.melvotor.calendar.ui.adapter.SelectorIconAdapter
import com.quatezo.olkeuxs.IconItem
import com.quatezo.olkeuxs.ProjectListBean

class ProjectCreateDialog : CenterDialogBase {
    private val mAdapter: DualIconAdapter by lazy {
        DualIconAdapter()
    }
    /**
     * Selected icon as its list position plus one; 0 while no icon is selected.
     */
    private var level = 0
    /**
     * Selected color as its list position plus one; 0 while no color is selected.
     */
    private var levelBg = 0
    var type = 0

    private var projects: MutableList<ProjectListBean> = ArrayList()
    private var projectBgs: MutableList<IconItem> = ArrayList()

    /**
     * A type of 2 gives the color-only layout and 1 the full create form; initView reads it when
     * the view is created.
     */
    constructor(context: Context, type: Int) {
        mcontext = context
        this.type = type
    }

    var mcontext: Context

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        if (type == 2) {
            requireView().findViewById<EditText>(R.id.dmtu_pbefzy).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.bonzni_wqxkilu_fkysr).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.svhcop_lyzmi).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.hzcztc_fyihri).text = "选择颜色"
        } else {
            // Any type other than 2 starts with the first icon and first color counted as picked,
            // matching the markers that initProjects and initProjectBgs set when type is 1.
            level = 1
            levelBg = 1
        }
        // The lists are reset here, so the 18 entries added below never stack onto an earlier
        // fill.
        projects = ArrayList()
        projectBgs = ArrayList()
        requireView().findViewById<TextView>(R.id.liajcti_wjmxsw).setOnClickListener { v: View? -> dismiss() }
        requireView().findViewById<TextView>(R.id.ckgnpdg_vwsttnf_iyjq)
            .setOnClickListener { v: View? ->
                if (mNewProjectListener != null) {
                    // The checks use the trimmed name, yet the listener below gets the field text
                    // untrimmed; the name and icon checks apply only to type 1, while the color
                    // check applies to every type.
                    val name: String =  requireView().findViewById<EditText>(R.id.dmtu_pbefzy).text.toString().trim()
                    if (name.isEmpty() && type == 1) {
                        Toast.makeText(mcontext, "项目名称不能为空", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    if (level == 0 && type == 1) {
                        Toast.makeText(mcontext, "请选择一个项目图标", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    if (levelBg == 0) {
                        Toast.makeText(mcontext, "请选择一个颜色", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    mNewProjectListener?.comfrimProjectLabel(
                        level,
                        levelBg,
                        requireView().findViewById<EditText>(R.id.dmtu_pbefzy).text.toString()
                    )
                    dismiss()
                }
            }

        initProjects()
        val rvProject =
            requireView().findViewById<RecyclerView>(R.id.bonzni_wqxkilu_fkysr)
        if (rvProject != null) {
            rvProject.adapter = mAdapter
            mAdapter.setOnItemClickListener { adapter, view, position ->
                if (levelBg != 0) {
                    for (i in projects.indices) {
                        projects.get(i).iconColorLevel = 0
                    }
                    projects.get(position).iconColorLevel = levelBg
                    level = position + 1
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
        mAdapter.setNewInstance(projects)

        initProjectBgs()
        val rvBg: RecyclerView? =
            requireView().findViewById<RecyclerView>(R.id.yghs_pzmbsv)
        if (rvBg != null) {
            rvBg.adapter = mAdapterBg
        }
        // Tapping color position 2 sets levelBg to 3 and, through markColor, gives the selected
        // icon color level 3.
        mAdapterBg.setOnItemClickListener { adapter, view, position ->
            levelBg = position + 1
            markColor(position)
        }
        mAdapterBg.setNewInstance(projectBgs)
    }

    /**
     * Marks only the color at position. It also recolors the icon already selected, whose list
     * index is level - 1.
     */
    private fun markColor(position: Int) {
        for (i in projectBgs.indices) {
            projectBgs.get(i).selector = false
        }
        projectBgs.get(position).selector = true
        mAdapterBg.notifyDataSetChanged()
        // With level 5 the icon at index 4 is recolored; a color's iconColorLevel equals its
        // position plus one, so it matches the levelBg the caller set.
        if (level != 0) {
            projects.get(level - 1).iconColorLevel = projectBgs.get(position).iconColorLevel
            mAdapter.notifyItemChanged(level - 1)
        }
    }

    /**
     * Empties the name field; the dialog's view must exist, because requireView throws otherwise.
     */
    fun clearProjectName() {
        val tv: EditText? =  requireView().findViewById<EditText>(R.id.dmtu_pbefzy)
        tv?.setText("")
    }

    private fun initProjects() {
        // Icons carry iconLevel 1 to 18 and start uncolored, so icon i sits at list index i - 1.
        for (i in 1..18) {
            val bean = ProjectListBean()
            bean.iconColorLevel = 0
            bean.iconLevel = i
            projects.add(bean)
        }
        if (type == 1) {
            projects[0].iconColorLevel = 1
            mAdapter.notifyDataSetChanged()
        }
    }

    private val mAdapterBg: SelectorIconAdapter by lazy {
        SelectorIconAdapter()
    }

    private fun initProjectBgs() {
        // Color i gets iconColorLevel i at index i - 1, which is why position plus one serves as
        // levelBg.
        for (i in 1..18) {
            val bean = IconItem()
            bean.iconColorLevel = i
            bean.selector = false
            projectBgs.add(bean)
        }
        if (type == 1) {
            projectBgs[0].selector = true
            mAdapterBg.notifyDataSetChanged()
        }
    }

    /**
     * Marks only the color matching a month background and makes it the current levelBg. It does
     * nothing while the color list is empty.
     */
    fun updateSelector(monthViewBackground: String) {
        if ( requireView().findViewById<RecyclerView>(R.id.yghs_pzmbsv) != null
            && mAdapterBg != null
        ) {
            if (projectBgs.size > 0) {
                // The color level is 1-based; list positions are 0-based
                var level = MonthColors.levelByKey.get(monthViewBackground)!!
                // levelBg keeps the 1-based value; a level of 0 still marks index 0 but leaves
                // levelBg at 0, so confirm would still ask for a color.
                levelBg = level
                if (level != 0) {
                    level = level - 1
                }
                // As a color tap does, the icon already selected takes the new color.
                markColor(level)
            }
        }
    }

    /**
     * Receives the 1-based icon level (0 in the color-only form), the 1-based color level and the
     * raw name text.
     */
    interface NewProjectListener {
        fun comfrimProjectLabel(labelLevel: Int, labelBgLevel: Int, projectName: String)
    }

    private var mNewProjectListener: NewProjectListener? = null

    fun setNewProjectListener(listener: NewProjectListener) {
        mNewProjectListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frameless style is applied before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.hbyjabs_tdyr)
    }

    override fun getLayoutId(): Int {
        return R.layout.tzdri_atjgs
    }
}
