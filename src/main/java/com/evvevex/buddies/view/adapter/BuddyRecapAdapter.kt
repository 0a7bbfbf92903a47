/*
 * Shows one of two recap lists held by BRSInst, chosen by the fragment's currentSelectorPosition:
 * Ready shows the previous list, and any other value shows the next list. getItemCount,
 * getItemViewType, onCreateViewHolder and onBindViewHolder each branch on the same selector, empty
 * flags and next-list size. Rows are a header at position 0, then a share row at position 1 when
 * the next list has three or fewer entries, then list items offset by those rows. Every read goes
 * through BRSInst!!, so it must be set before the list asks for rows.
 */
package com.evvevex.buddies.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvevex.buddies.controllers.fragments.BuddyRecapFragment
import com.evvevex.buddies.databinding.FragmentBuddyRecapEmptyItemBinding
import com.evvevex.buddies.databinding.FragmentBuddyRecapHeaderBinding
import com.evvevex.buddies.databinding.FragmentBuddyRecapItemBinding
import com.evvevex.buddies.models.data.UserBuddyRecap
import com.evvevex.buddies.utils.service.BRSInst
import com.evvevex.buddies.view.BuddyRecapEmptyItemViewHolder
import com.evvevex.buddies.view.BuddyRecapHeaderViewHolder
import com.evvevex.buddies.view.BuddyRecapItemViewHolder

class BuddyRecapAdapter(private val parent: BuddyRecapFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var TYPE_HEADER = 0
    private val TYPE_ITEM = 1
    private val TYPE_SHARE = 2

    /**
     * Copies of the BRSInst empty flags. The branching in this class reads BRSInst directly, not
     * these fields.
     */
    var previousUserBuddyRecapEmpty: Boolean? = null
    var nextUserBuddyRecapEmpty: Boolean? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // These are refreshed on every holder creation, so the fields hold the flags as of the
        // latest inflation, not as of bind time.
        previousUserBuddyRecapEmpty = BRSInst!!.previousUserBuddyRecapEmpty
        nextUserBuddyRecapEmpty = BRSInst!!.nextUserBuddyRecapEmpty

        return when (viewType) {
            TYPE_HEADER -> {
                BuddyRecapHeaderViewHolder(
                    FragmentBuddyRecapHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            // The holder class for TYPE_ITEM depends on the selector and the matching empty flag.
            // onBindViewHolder casts under the same conditions, so change both together or the
            // cast throws ClassCastException.
            TYPE_ITEM -> {
                if (this.parent.currentSelectorPosition == BuddyRecapFragment.SelectorPosition.Ready) {
                    //PREVIOUS LIST VIEW
                    if (BRSInst!!.previousUserBuddyRecapEmpty) {
                        BuddyRecapEmptyItemViewHolder(
                            FragmentBuddyRecapEmptyItemBinding.inflate(
                                LayoutInflater.from(parent.context),
                                parent,
                                false
                            )
                        )
                    } else {
                        BuddyRecapItemViewHolder(
                            FragmentBuddyRecapItemBinding.inflate(
                                LayoutInflater.from(parent.context),
                                parent,
                                false
                            )
                        )
                    }
                } else {
                    //NEXT LIST VIEW
                    if (BRSInst!!.nextUserBuddyRecapEmpty) {
                        BuddyRecapEmptyItemViewHolder(
                            FragmentBuddyRecapEmptyItemBinding.inflate(
                                LayoutInflater.from(parent.context),
                                parent,
                                false
                            )
                        )
                    } else {
                        BuddyRecapItemViewHolder(
                            FragmentBuddyRecapItemBinding.inflate(
                                LayoutInflater.from(parent.context),
                                parent,
                                false
                            )
                        )
                    }
                }
            }
            // The share row reuses the empty-item layout and is bound with true.
            TYPE_SHARE -> {
                BuddyRecapEmptyItemViewHolder(
                    FragmentBuddyRecapEmptyItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            else -> {
                BuddyRecapHeaderViewHolder(
                    FragmentBuddyRecapHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Re-derives each row's view type from its position and re-checks the selector and empty
     * flags, then casts holder to the class onCreateViewHolder picked under those conditions.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_HEADER) {
            // The header gets true only when the previous list is shown and empty. Every other
            // case gets false, including an empty next list.
            if (parent.currentSelectorPosition == BuddyRecapFragment.SelectorPosition.Ready && BRSInst!!.previousUserBuddyRecapEmpty) (holder as BuddyRecapHeaderViewHolder).bind(
                true,
                parent
            )
            else (holder as BuddyRecapHeaderViewHolder).bind(false, parent)
        } else if (getItemViewType(position) == TYPE_ITEM) {
            // In the previous list only the header comes before items, so items read index
            // position - 1. For example, a 3-entry list has 4 rows, and position 3 binds index 2.
            if (parent.currentSelectorPosition == BuddyRecapFragment.SelectorPosition.Ready) {
                //PREVIOUS LIST VIEW
                if (BRSInst!!.previousUserBuddyRecapEmpty) {
                    (holder as BuddyRecapEmptyItemViewHolder).bind(true, parent)
                } else {
                    (holder as BuddyRecapItemViewHolder).bind(
                        BRSInst!!.previousUserBuddyRecapList[position - 1],
                        isLastItem(position, BRSInst!!.nextUserBuddyRecapList),
                        parent
                    )
                }
            } else {
                //NEXT LIST VIEW
                if (BRSInst!!.nextUserBuddyRecapEmpty) (holder as BuddyRecapEmptyItemViewHolder).bind(
                    false,
                    parent
                )
                else {
                    // With more than three entries the offset is 1. With three or fewer, the share
                    // row at position 1 makes the offset 2. For example, two entries give 4 rows,
                    // and positions 2 and 3 bind indices 0 and 1.
                    if (BRSInst!!.nextUserBuddyRecapList.size > 3) {
                        (holder as BuddyRecapItemViewHolder).bind(
                            BRSInst!!.nextUserBuddyRecapList[position - 1],
                            isLastItem(position, BRSInst!!.nextUserBuddyRecapList),
                            parent
                        )
                    } else {
                        (holder as BuddyRecapItemViewHolder).bind(
                            BRSInst!!.nextUserBuddyRecapList[position - 2],
                            isLastItem(position, BRSInst!!.nextUserBuddyRecapList),
                            parent
                        )
                    }
                }
            }
        } else if (getItemViewType(position) == TYPE_SHARE) {
            (holder as BuddyRecapEmptyItemViewHolder).bind(true, parent)
        }
    }

    /**
     * Counts mirror getItemViewType. An empty list gives 2 rows: the header plus one more row.
     * Otherwise the count is the list size plus the header, plus the share row when the next list
     * has at most three entries. For example, a next list of 5 gives 6 rows, and a next list of 3
     * gives 5.
     */
    override fun getItemCount(): Int {
        if (parent.currentSelectorPosition == BuddyRecapFragment.SelectorPosition.Ready) {
            //PREVIOUS LIST VIEW
            if (BRSInst!!.previousUserBuddyRecapEmpty) return 2
            else return BRSInst!!.previousUserBuddyRecapList.size + 1
        } else {
            //NEXT LIST VIEW
            if (BRSInst!!.nextUserBuddyRecapEmpty) return 2
            else if (BRSInst!!.nextUserBuddyRecapList.size > 3) return BRSInst!!.nextUserBuddyRecapList.size + 1
            else return BRSInst!!.nextUserBuddyRecapList.size + 2
        }
    }

    /**
     * In the previous list, only position 0 counts as a header unless the list is empty, in which
     * case every position does. If the next list is empty, every position counts. Otherwise
     * position 0 counts, plus position 1 when the next list has three or fewer entries.
     */
    fun isHeader(position: Int): Boolean {
        if (parent.currentSelectorPosition == BuddyRecapFragment.SelectorPosition.Ready) {
            //PREVIOUS LIST VIEW
            if (BRSInst!!.previousUserBuddyRecapEmpty || position == 0) return true
            else return false
        } else {
            //NEXT LIST VIEW
            if (BRSInst!!.nextUserBuddyRecapEmpty) return true
            else if (BRSInst!!.nextUserBuddyRecapList.size > 3) {
                if (position == 0) return true
                else return false
            } else {
                if (position == 0 || position == 1) return true
                else return false
            }
        }
    }

    /**
     * For an even size, positions above size - 2 return true. With the header offset, a 4-entry
     * list marks positions 3 and 4, its last two items. For an odd size the list argument is not
     * used. With a next list of more than three entries, only position == size returns true, e.g.
     * position 5 of 5.
     */
    private fun isLastItem(position: Int, list: List<UserBuddyRecap>): Boolean {
        if (list.size % 2 == 0) {
            if (position > list.size - 2) return true
            else return false
        } else {
            if (BRSInst!!.nextUserBuddyRecapList.size > 3) {
                if (position == BRSInst!!.nextUserBuddyRecapList.size) return true
                else return false
            } else {
                if (position == BRSInst!!.nextUserBuddyRecapList.size + 2) return true
                else return false
            }
        }
    }

    /**
     * Position 0 is always the header. Position 1 is the share row only for a next list of three
     * or fewer entries, and every other position is TYPE_ITEM. An empty previous list still
     * reports TYPE_ITEM at position 1, which onCreateViewHolder turns into an empty-item holder.
     */
    override fun getItemViewType(position: Int): Int {
        if (parent.currentSelectorPosition == BuddyRecapFragment.SelectorPosition.Ready) {
            //PREVIOUS LIST VIEW
            return if (position == 0) {
                TYPE_HEADER
            } else {
                TYPE_ITEM
            }
        } else {
            //NEXT LIST VIEW
            if (BRSInst!!.nextUserBuddyRecapList.size > 3) {
                return if (position == 0) {
                    TYPE_HEADER
                } else {
                    TYPE_ITEM
                }
            } else {
                return if (position == 0) {
                    TYPE_HEADER
                } else if (position == 1) {
                    TYPE_SHARE
                } else {
                    TYPE_ITEM
                }
            }
        }
    }
}
