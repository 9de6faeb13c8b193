/*
 * Builds view models for ViewModelProvider by testing the requested class against a fixed list of
 * no-argument constructors in order and returning the first match. Each call creates a new
 * instance, and the provider decides whether to reuse it. A class that no branch accepts throws
 * IllegalArgumentException.
 */
package app.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.AccountViewModel
import app.viewmodel.DownloadViewModel
import app.viewmodel.ExplorerViewModel
import app.viewmodel.FavoritesViewModel
import app.viewmodel.HelpViewModel
import app.viewmodel.HistoryViewModel
import app.viewmodel.LoadingViewModel
import app.viewmodel.LocationViewModel
import app.viewmodel.MapViewModel
import app.viewmodel.NavigationViewModel
import app.viewmodel.NotificationViewModel
import app.viewmodel.ProfileViewModel
import app.viewmodel.ReviewViewModel
import app.viewmodel.RouteViewModel
import app.viewmodel.SearchViewModel
import app.viewmodel.SettingsViewModel
import app.viewmodel.ShellViewModel
import app.viewmodel.SyncViewModel
import app.viewmodel.TranslationViewModel
import viewmodel.AssistFindViewModel

/**
 * Extends NewInstanceFactory, but this create does not call the parent's.
 */
class ViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    /**
     * The cast to T is unchecked; each branch's isAssignableFrom test ensures the built instance
     * is a T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom is true when the requested class is the listed class or one of its
            // supertypes, so order decides ties: asking for ViewModel::class.java itself matches
            // this first branch and returns a MapViewModel.
            modelClass.isAssignableFrom(MapViewModel::class.java) -> {
                MapViewModel()
            }
            modelClass.isAssignableFrom(DownloadViewModel::class.java) -> {
                DownloadViewModel()
            }
            modelClass.isAssignableFrom(NavigationViewModel::class.java) -> {
                NavigationViewModel()
            }
            modelClass.isAssignableFrom(ReviewViewModel::class.java) -> {
                ReviewViewModel()
            }
            modelClass.isAssignableFrom(FavoritesViewModel::class.java) -> {
                FavoritesViewModel()
            }
            modelClass.isAssignableFrom(ExplorerViewModel::class.java) -> {
                ExplorerViewModel()
            }
            modelClass.isAssignableFrom(NotificationViewModel::class.java) -> {
                NotificationViewModel()
            }
            modelClass.isAssignableFrom(TranslationViewModel::class.java) -> {
                TranslationViewModel()
            }
            modelClass.isAssignableFrom(AccountViewModel::class.java) -> {
                AccountViewModel()
            }
            modelClass.isAssignableFrom(ProfileViewModel::class.java) -> {
                ProfileViewModel()
            }
            modelClass.isAssignableFrom(LocationViewModel::class.java) -> {
                LocationViewModel()
            }
            modelClass.isAssignableFrom(SettingsViewModel::class.java) -> {
                SettingsViewModel()
            }
            modelClass.isAssignableFrom(LoadingViewModel::class.java) -> {
                LoadingViewModel()
            }
            modelClass.isAssignableFrom(SyncViewModel::class.java) -> {
                SyncViewModel()
            }
            modelClass.isAssignableFrom(SearchViewModel::class.java) -> {
                SearchViewModel()
            }
            modelClass.isAssignableFrom(HistoryViewModel::class.java) -> {
                HistoryViewModel()
            }
            modelClass.isAssignableFrom(ShellViewModel::class.java) -> {
                ShellViewModel()
            }
            modelClass.isAssignableFrom(RouteViewModel::class.java) -> {
                RouteViewModel()
            }
            modelClass.isAssignableFrom(HelpViewModel::class.java) -> {
                HelpViewModel()
            }
            // AssistFindViewModel comes from the viewmodel package rather than app.viewmodel, but
            // is matched the same way.
            modelClass.isAssignableFrom(AssistFindViewModel::class.java) -> {
                AssistFindViewModel()
            }
            else -> {
                // Reached for any class no branch accepts, including a subclass of a listed view
                // model, since the test runs from the requested class toward the listed one.
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        } as T
    }
}
