/*
 * Shows a searchable list of countries with flags and phone prefixes. onCreateView inflates the
 * binding. onViewCreated builds countryList from countryCodeList using the countryName,
 * countryFlag and countryPhonePrefix helpers, sorts it by accent-free name and copies it into
 * displayCountryList. It then wires the RecyclerView and search box. The adapter holds
 * displayCountryList by reference, so filtering edits that list in place and calls
 * notifyDataSetChanged instead of building a new adapter. registerPhoneFragment is set from
 * outside and only stored here.
 */
package com.evvevex.buddies.controllers.fragments

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.authentication.RegisterPhoneFragment
import com.evvevex.buddies.databinding.FragmentPhonePrefixBinding
import com.evvevex.buddies.models.data.Country
import com.evvevex.buddies.utils.countryCodeList
import com.evvevex.buddies.utils.countryFlag
import com.evvevex.buddies.utils.countryName
import com.evvevex.buddies.utils.countryPhonePrefix
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.utils.extension.removeAccents
import com.evvevex.buddies.view.adapter.PhonePrefixAdapter

class PhonePrefixFragment : Fragment() {


    private var _binding: FragmentPhonePrefixBinding? = null

    /**
     * Usable only after onCreateView has assigned _binding; any earlier access fails on the !!
     * with a NullPointerException.
     */
    val binding get() = _binding!!
    var registerPhoneFragment: RegisterPhoneFragment? = null

    /**
     * Assigned in configureRecyclerView before the query listener is attached, so the listener
     * always finds it initialised.
     */
    private lateinit var adapter: PhonePrefixAdapter
    /**
     * Full sorted source list; filtering reads from it and never changes it.
     */
    private val countryList: MutableList<Country> = mutableListOf()
    /**
     * Filtered subset shown by the adapter; it must stay the same instance the adapter was given.
     */
    private val displayCountryList: MutableList<Country> = mutableListOf()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPhonePrefixBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStatusBar(view, requireActivity())
        val searchTextView = binding.searchView.findViewById<TextView>(R.id.search_src_text)
        val myCustomFont=Typeface.createFromAsset(activity?.assets, "fonts/ProximaNova-Semibold.ttf")
        searchTextView.typeface = myCustomFont

        // The fragment can outlive its view (back stack): both lists are filled afresh with it.
        countryList.clear()
        displayCountryList.clear()
        for (countryCode in countryCodeList) {
            val country = Country(
                    code = countryCode,
                    name = countryName(countryCode),
                    flag = countryFlag(countryCode),
                    phonePrefix = countryPhonePrefix(countryCode)
            )
            countryList += country
        }
        if(countryList.size > 1) {
            // sortBy is stable, and compareValues orders null keys first, so countries without a
            // name lead the list.
            countryList.sortBy { country -> country.name?.let { name -> removeAccents(name) } }
        }

        displayCountryList.addAll(countryList)

        configureRecyclerView()
    }


    private fun configureRecyclerView() {
        adapter = PhonePrefixAdapter(displayCountryList,this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(binding.recyclerView, newState)
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(binding.searchView.windowToken, 0)
                binding.searchView.clearFocus()
            }
        })

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // An empty query restores the full list, while a null query leaves the display
                // untouched.
                if(newText == "") {
                    displayCountryList.clear()
                    displayCountryList.addAll(countryList)
                    adapter.notifyDataSetChanged()
                } else {
                    if(newText != null) {
                        displayCountryList.clear()

                        // Match on accent-free name, country code or phone prefix
                        countryList.forEach {
                            // Name and code are compared uppercased, so the query "fr" matches
                            // "France" or the code "FR". The prefix test uses the raw query and
                            // needs the literal "+", so "+3" or "33" both match "+33". The query
                            // itself is not stripped of accents.
                            if (removeAccents(it.name?.uppercase().toString()).contains(binding.searchView.query.toString().uppercase())
                                    || it.code?.uppercase().toString().contains(binding.searchView.query.toString().uppercase())
                                    || "+${it.phonePrefix}".contains(binding.searchView.query)) {
                                // Because each country is visited once, this check only drops a
                                // later country that has the same name as one already added.
                                if (!countryIsInList(displayCountryList, it)) {
                                    displayCountryList.add(it)
                                }
                            }
                        }

                        if(displayCountryList.size > 1) {
                            displayCountryList.sortBy { country -> country.name?.let { name -> removeAccents(name) } }
                        }

                        adapter.notifyDataSetChanged()
                    }
                }
                // Returning false leaves SearchView free to run its default handling.
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })
    }

    /**
     * Compares names only, with a linear scan, so one filter pass costs time proportional to the
     * square of the list size.
     */
    private fun countryIsInList(countryList: List<Country>, country: Country): Boolean {
        countryList.forEach {
            if (it.name == country.name) {
                return true
            }
        }

        return false
    }


    /**
     * Both lifecycle overrides only defer to Fragment and add no behaviour.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

}
