/*
 * Hosts three parking-record lists and swaps between them when a tab in the tab group is selected,
 * passing each list to switchFragment with its own tag. The lists are built once in onCreate and
 * reused on every switch, and tab_all is selected once the view exists. Hidden-state changes of
 * this fragment are passed on to every child fragment.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.extension.switchFragment
import com.solbevex.member.bull.android_bull_member.views.TabViewGroup

class CompleteParkingRecordFragment :Fragment(){

    /**
     * All three are assigned in onCreate, which runs before onViewCreated registers the tab
     * listener, so the listener never reads an uninitialized field.
     */
    private lateinit var allFragment:ParkingRecordListFragment
    private lateinit var parkFragment:ParkingRecordListFragment
    private lateinit var roadFragment:ParkingRecordListFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each list gets 1 as its first argument; parkFragment and roadFragment add a second
        // argument of 1 and 2, while allFragment passes none.
        allFragment = ParkingRecordListFragment.newInstance(1)
        parkFragment = ParkingRecordListFragment.newInstance(1,1)
        roadFragment = ParkingRecordListFragment.newInstance(1,2)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_complete_parking_record,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TabViewGroup>(R.id.tab_group).setOnTabSelectedListener {

            // Tabs whose id matches none of the three branches fall through the when and change
            // nothing.
            when(it.id){
                R.id.tab_all->{
                    switchFragment(fragment = allFragment,containerId = com.ldzhtc.smart.parking.R.id.fragment_container,tag = "ALL")
                }
                R.id.tab_park->{
                    switchFragment(fragment = parkFragment,containerId = com.ldzhtc.smart.parking.R.id.fragment_container,tag = "PARK")
                }
                R.id.tab_road->{
                    switchFragment(fragment = roadFragment,containerId = com.ldzhtc.smart.parking.R.id.fragment_container,tag = "ROAD")
                }
            }

        }

        // This runs after the listener is registered, so if selectTab notifies it, the all list is
        // what shows first.
        view.findViewById<TabViewGroup>(R.id.tab_group).selectTab(R.id.tab_all)

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragments in childFragmentManager are not told when their parent is hidden or shown, so
        // each child gets the same flag here.
        childFragmentManager.fragments.forEach {
            it.onHiddenChanged(hidden)
        }
    }

}
