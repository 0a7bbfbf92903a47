/*
 * Binds one country row of the phone prefix picker, showing its flag, name and "(+prefix)" label.
 * Tapping the row closes the picker through back navigation, then passes the country's code to the
 * picker's registerPhoneFragment and refreshes it.
 */
package com.evvevex.buddies.view

import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.controllers.fragments.PhonePrefixFragment
import com.evvevex.buddies.databinding.FragmentPhonePrefixItemBinding
import com.evvevex.buddies.models.data.Country
import com.evvevex.buddies.utils.setTimer

class PhonePrefixViewHolder(private val binding: FragmentPhonePrefixItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun updateView(country: Country, phonePrefixFragment: PhonePrefixFragment){
        binding.apply {
            flag.text = country.flag
            name.text = country.name
            prefix.text = "(+" + country.phonePrefix + ")"

            container.setOnClickListener {
                // When the picker has no registerPhoneFragment, tapping a row does nothing.
                if (phonePrefixFragment.registerPhoneFragment != null) {
                    phonePrefixFragment.activity?.onBackPressed()
                    // The code is written and updateUI called only in the setTimer(100) callback,
                    // so the back navigation is started first.
                    setTimer(100){
                        // country.code is force-unwrapped, so a country with a null code throws
                        // inside this callback.
                        phonePrefixFragment.registerPhoneFragment!!.countryCode = country.code!!
                        phonePrefixFragment.registerPhoneFragment!!.updateUI()
                    }
                }
            }
        }
    }
}
