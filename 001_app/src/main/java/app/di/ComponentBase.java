/*
 * An abstract class that declares no members and only joins the entry-point and injector
 * interfaces, so that a single subclass such as ApplicationComponent can be used as any of them.
 */
package app.di;

import app.components.GeneratedComponent;

import app.factories.ActivityCreatorEntry;
import app.factories.ActivityFactoriesEntry;

import app.features.FeatureInjector;

import app.modules.ModuleInjector;

import app.pages.PageInjector;

import app.player.PlayerActivityInjector;

import app.screens.ScreenInjector;

import app.views.ViewInjector;

public abstract class ComponentBase implements ActivityFactoriesEntry, ActivityCreatorEntry, GeneratedComponent, MainActivityInjector,
                                        FeatureInjector, ScreenInjector, PageInjector, ViewInjector, PlayerActivityInjector, ModuleInjector {
}
