package category

import androidx.lifecycle.ViewModel
import usecase.CategorySource

/**
 * The view model ServiceProvider builds at index 5 from one account-backed source.
 */
class CategoryViewModel(
    private val categorySource: CategorySource
) : ViewModel()
